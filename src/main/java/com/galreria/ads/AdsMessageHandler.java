/*
 * Routes three message codes to the shared AdsManager. An ad request is shown as an interstitial
 * or a reward ad depending on its type, and the two preload codes call preload and show. A message
 * without an AdRequest payload gets a default interstitial request that shows automatically.
 * AdsManager.init must have run before these messages arrive.
 */
package com.galreria.ads;

import android.os.Message;

import base.BaseHandler;
import message.MessageCodes;

/**
 * 广告相关消息处理
 */

public class AdsMessageHandler extends BaseHandler {

    public AdsMessageHandler() {
        registerMessage(MessageCodes.ADS_REQUEST);
        registerMessage(MessageCodes.ADS_PRELOAD_INTERSTITIAL);
        registerMessage(MessageCodes.ADS_PRELOAD_REWARD);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageCodes.ADS_REQUEST) {
            AdRequest r;
            if (msg.obj instanceof AdRequest) {
                r = (AdRequest) msg.obj;
            } else {
                r = new AdRequest();
                r.type = 2;
                r.autoShow = true;
                r.silent = false;
                r.reward = false;
            }
            dispatchAdRequest(r);
        } else if (msg.what == MessageCodes.ADS_PRELOAD_INTERSTITIAL) {
            AdsManager.getInstance().preload();
        } else if (msg.what == MessageCodes.ADS_PRELOAD_REWARD) {
            AdsManager.getInstance().show();
        }
    }

    /**
     * Type 2 goes to the interstitial path and type 1 to the reward path; any other type is
     * ignored.
     */
    public final void dispatchAdRequest(AdRequest request) {
        AdsManager instance = AdsManager.getInstance();
        if (request.type == 2) {
            instance.showInterstitial(request);
        } else if (request.type == 1) {
            instance.showAd(request);
        }
    }
}
