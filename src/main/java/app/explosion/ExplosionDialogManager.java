package app.explosion;

import android.os.Message;

import base.BaseHandler;

public class ExplosionDialogManager extends BaseHandler {
    public ExplosionDialogManager() {
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
