/*
 * Opens the xray windows in response to two registered message ids: SHOW_XRAY pushes the type
 * picker, and START_XRAY pushes a scan panel for the XrayType carried in the message. Each push is
 * skipped while a window of that class is already showing.
 */
package app.xray;

import android.os.Message;

import com.galreria.funny.xray.XrayScanPanel;

import base.BaseHandler;

import app.funny.IdConstants;

public class XrayHandler extends BaseHandler {
    public XrayHandler() {
        registerMessage(IdConstants.SHOW_XRAY);
        registerMessage(IdConstants.START_XRAY);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == IdConstants.SHOW_XRAY) {
            showTypeSelector();
        } else if (msg.what == IdConstants.START_XRAY) {
            startScan((XrayType) msg.obj);
        }
    }

    public final void showTypeSelector() {
        if (hasWindow(XrayTypeDialog.class)) {
            return;
        }
        pushWindow(new XrayTypeDialog(context, this));
    }

    public final void startScan(XrayType type) {
        if (hasWindow(XrayScanPanel.class)) {
            return;
        }
        if (type == null) {
            return;
        }
        XrayScanPanel panel = new XrayScanPanel(context, this);
        // The panel is given its type before it is pushed.
        panel.setupWindow(type);
        pushWindow(panel);
    }
}
