/*
 * Keeps the user's privacy consent and opens the two policy pages. Consent is a boolean stored
 * under "privacy_agree", which reads as false until it is set. Each show method logs a stats
 * event, builds the page URL from the base URL plus a suffix that depends on the market, and sends
 * a webPageMessage carrying a PageInfo on the message bus. Opening the page is left to whichever
 * handler receives that message.
 */
package app.privacy;

import android.os.Message;

import com.galreria.framework.R;

import browser.PageInfo;

import message.MessageBus;
import message.MessageCodes;

import app.review.MarketReviewManager;

import stats.StatsAgent;

import app.util.PrefsHelper;
import app.util.ResourceHelper;

import net.UrlConfig;

public class PrivacyPolicy {

    public static boolean isPrivacyAgreed() {
        return PrefsHelper.getBooleanOr("privacy_agree", false);
    }

    public static void setPrivacyAgreed(boolean agree) {
        if (agree) {
            // StatsAgent.init runs only on agreement, and before the flag is saved. Storing false
            // afterwards does not undo an earlier init.
            StatsAgent.init();
        }
        PrefsHelper.putBoolean("privacy_agree", agree);
    }

    public static void showPrivacyPolicy() {
        // The event is logged before the page is requested, so it counts taps even if the page
        // never opens.
        StatsAgent.onEvent("privacy");

        String link;
        // isMarketGp picks the _en page, otherwise the _cn page. showServicePolicy follows the
        // same rule. The base URL ends with "/", so the page name follows it directly.
        if (MarketReviewManager.isMarketGp()) {
            link = UrlConfig.getBaseUrl() + "firescreen_privacy_en";
        } else {
            link = UrlConfig.getBaseUrl() + "firescreen_privacy_cn";
        }

        // The PageInfo travels in obj. Its title is the localized policy name, while the URL's
        // language suffix depends only on the market check.
        Message msg = Message.obtain();
        msg.what = MessageCodes.webPageMessage;
        PageInfo info = new PageInfo();
        info.title = ResourceHelper.getString(R.string.privacy_policy);
        info.url = link;
        msg.obj = info;

        // Displaying the page is up to the receiver of webPageMessage; this method returns right
        // after sending.
        MessageBus.getInstance().send(msg);
    }

    public static void showServicePolicy() {
        StatsAgent.onEvent("service");

        String link;
        if (MarketReviewManager.isMarketGp()) {
            link = UrlConfig.getBaseUrl() + "firescreen_service_en";
        } else {
            link = UrlConfig.getBaseUrl() + "firescreen_service_cn";
        }

        Message msg = Message.obtain();
        msg.what = MessageCodes.webPageMessage;
        PageInfo info = new PageInfo();
        info.title = ResourceHelper.getString(R.string.service_policy);
        info.url = link;
        msg.obj = info;

        MessageBus.getInstance().send(msg);
    }
}
