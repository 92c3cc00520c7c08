package app.module;

import android.content.Intent;
import android.os.Message;

import com.galreria.funny.detector.LieDetectorView;
import com.galreria.funny.ghost.GhostPlayWindow;
import com.galreria.funny.ghost.GhostTypeDialog;
import com.galreria.funny.hacker.HackerActivity;
import com.galreria.funny.hacker.HackerTypeDialog;
import com.galreria.funny.hairclipper.HairClipperWindow;

import app.funny.IdConstants;
import base.BaseHandler;
import ui.ActivityTracker;

/**
 * Opens the hacker, lie detector, hair clipper and ghost features (one window of each at a time)
 * and their follow-ups: the hacker screen and the ghost photo window.
 */
public class ModuleHandler extends BaseHandler {
    public ModuleHandler() {
        registerMessage(IdConstants.SHOW_HACKER);
        registerMessage(IdConstants.START_HACKER);
        registerMessage(IdConstants.SHOW_DETECTOR);
        registerMessage(IdConstants.SHOW_CLIPPER);
        registerMessage(IdConstants.SHOW_GHOST);
        registerMessage(IdConstants.SHOW_GHOST_PLAY);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == IdConstants.SHOW_HACKER) {
            if (!hasWindow(HackerTypeDialog.class)) {
                pushWindow(new HackerTypeDialog(context, this));
            }
        } else if (what == IdConstants.START_HACKER) {
            startHackerActivity();
        } else if (what == IdConstants.SHOW_DETECTOR) {
            if (!hasWindow(LieDetectorView.class)) {
                pushWindow(new LieDetectorView(context, this));
            }
        } else if (what == IdConstants.SHOW_CLIPPER) {
            if (!hasWindow(HairClipperWindow.class)) {
                pushWindow(new HairClipperWindow(context, this));
            }
        } else if (what == IdConstants.SHOW_GHOST) {
            if (!hasWindow(GhostTypeDialog.class)) {
                pushWindow(new GhostTypeDialog(context, this));
            }
        } else if (what == IdConstants.SHOW_GHOST_PLAY) {
            if (!hasWindow(GhostPlayWindow.class) && msg.obj instanceof Integer) {
                GhostPlayWindow window = new GhostPlayWindow(context, this);
                window.setGhost((Integer) msg.obj);
                pushWindow(window);
            }
        }
    }

    /**
     * The mode is already stored by the picker (HackerSettings). Like the other prank screens, the
     * app's activities are closed first.
     */
    public final void startHackerActivity() {
        ActivityTracker.closeAll();
        try {
            Intent intent = new Intent(context, HackerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }
}
