package app.module;

import android.os.Message;

import base.BaseHandler;

public class ModuleHandler extends BaseHandler {
    public ModuleHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
