package app.plugin;

import android.os.Message;

import base.BaseHandler;

public class PluginHandler extends BaseHandler {
    public PluginHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
