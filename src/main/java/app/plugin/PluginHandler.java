package app.plugin;

import android.os.Message;

import base.BaseHandler;
import browser.PageInfo;
import message.MessageCodes;

public class PluginHandler extends BaseHandler {
    public PluginHandler() {
        registerMessage(MessageCodes.SHOW_SETTING);
        registerMessage(MessageCodes.webPageMessage);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageCodes.SHOW_SETTING) {
            showSettings();
        } else if (msg.what == MessageCodes.webPageMessage) {
            if (msg.obj instanceof PageInfo) {
                showWebPage((PageInfo) msg.obj);
            }
        }
    }

    /**
     * One settings window at a time; a repeated request while it is open does nothing.
     */
    public final void showSettings() {
        if (hasWindow(SettingWindow.class)) {
            return;
        }
        pushWindow(new SettingWindow(context, this));
    }

    public final void showWebPage(PageInfo info) {
        pushWindow(new WebPageWindow(context, this, info));
    }
}
