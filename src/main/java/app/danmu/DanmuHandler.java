/*
 * Routes three registered message ids to UI actions: showing the danmu chooser window, showing the
 * edit window for the id in arg1, or starting DanmuActivity. context and host come from
 * BaseHandler. Both window methods skip the push when hasWindow reports a window of that class.
 */
package app.danmu;

import android.content.Intent;
import android.os.Message;

import com.galreria.funny.danmu.DanmuActivity;
import com.galreria.funny.danmu.DanmuChooserView;
import com.galreria.funny.danmu.DanmuEditView;

import ui.ActivityTracker;
import base.BaseHandler;

import app.funny.IdConstants;

public class DanmuHandler extends BaseHandler {

    /**
     * Only the ids registered here are expected in handleMessage; any other id falls through the
     * if chain and is ignored.
     */
    public DanmuHandler() {
        registerMessage(IdConstants.MSG_SHOW_DANMU_CHOOSER);
        registerMessage(IdConstants.MSG_SHOW_DANMU_EDIT);
        registerMessage(IdConstants.MSG_OPEN_DANMU_ACTIVITY);
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == IdConstants.MSG_SHOW_DANMU_CHOOSER) {
            showDanmuOverlay();
        } else if (what == IdConstants.MSG_SHOW_DANMU_EDIT) {
            // arg1 carries the danmu id handed to the edit view's setupWindow.
            showDanmuWindow(message.arg1);
        } else if (what == IdConstants.MSG_OPEN_DANMU_ACTIVITY) {
            launchDanmuActivity();
        }
    }

    public final void launchDanmuActivity() {
        // ActivityTracker.closeAll runs before the launch, even if starting the activity then
        // fails.
        ActivityTracker.closeAll();
        try {
            Intent intent = new Intent();
            intent.setClass(context, DanmuActivity.class);
            // NEW_TASK lets startActivity succeed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public final void showDanmuWindow(int danmuId) {
        // Only one edit window at a time. A second request is ignored, even with a different
        // danmu id.
        if (hasWindow(DanmuEditView.class)) {
            return;
        }

        DanmuEditView newDanmuView = new DanmuEditView(context, this);
        newDanmuView.setupWindow(danmuId);
        host.pushWindow(newDanmuView);
    }

    public final void showDanmuOverlay() {
        // Same single-window rule as the edit window.
        if (hasWindow(DanmuChooserView.class)) {
            return;
        }

        DanmuChooserView newDanmuView = new DanmuChooserView(context, this);
        host.pushWindow(newDanmuView);
    }
}
