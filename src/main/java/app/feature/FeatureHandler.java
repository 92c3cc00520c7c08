package app.feature;

import android.os.Message;

import com.galreria.ads.AdRequest;
import com.galreria.ads.AdResult;
import com.galreria.ads.AdsManager;

import base.BaseHandler;
import event.EventMessage;
import event.EventTypes;
import message.FireMessage;
import message.MessageCodes;

/**
 * The unlock handler: a feature sends MessageCodes.unlockRequest with a FireMessage naming itself
 * (adId); this turns it into a reward AdRequest for AdsManager.showAd. The ads layer answers with
 * EventTypes.AD_RESULT carrying an AdResult with the same adId and whether the ad was watched.
 */
public class FeatureHandler extends BaseHandler {
    public FeatureHandler() {
        registerMessage(MessageCodes.unlockRequest);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MessageCodes.unlockRequest || !(msg.obj instanceof FireMessage)) {
            return;
        }
        FireMessage fire = (FireMessage) msg.obj;
        AdsManager ads = AdsManager.getInstance();
        if (ads == null) {
            // No ad layer at all: the unlock fails and the option stays locked.
            AdResult result = new AdResult();
            result.adId = fire.adId;
            result.success = false;
            sendEvent(new EventMessage(EventTypes.AD_RESULT, result));
            return;
        }
        AdRequest request = new AdRequest();
        request.type = 1;
        request.reward = true;
        request.adId = fire.adId;
        request.autoShow = true;
        request.showOnLoad = true;
        request.showAfterLoad = true;
        // The user asked for this ad, so the minimum gap between two shows does not hold it back.
        request.force = true;
        request.ignoreInterval = true;
        ads.showAd(request);
    }
}
