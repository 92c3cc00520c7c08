package app.feature;

import android.os.Message;

import base.BaseHandler;

public class FeatureHandler extends BaseHandler {
    public FeatureHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
