package app.explosion;

import android.os.Message;

import app.funny.IdConstants;
import base.BaseHandler;

public class ExplosionDialogManager extends BaseHandler {
    public ExplosionDialogManager() {
        registerMessage(IdConstants.SHOW_EXPLOSION);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == IdConstants.SHOW_EXPLOSION && !hasWindow(ExplosionWindow.class)) {
            pushWindow(new ExplosionWindow(context, this));
        }
    }
}
