package app.core;

import com.galreria.ads.AdsMessageHandler;

import app.feedback.FeedbackHandler;
import app.privacy.PrivacyWindowHandler;
import app.share.ShareHandler;

/**
 * Creates the framework's own handlers, ahead of the app's.
 */
public class BaseInitializer {
    public BaseInitializer() {
        new PrivacyWindowHandler();
        new ShareHandler();
        new FeedbackHandler();
        new AdsMessageHandler();
    }
}
