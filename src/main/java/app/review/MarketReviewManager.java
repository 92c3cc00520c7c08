/*
 * Decides whether the running build counts as approved on its store channel, stores that answer in
 * preferences and refreshes it from the server. init creates the shared instance, and every static
 * entry point goes through it; before init they report not reviewed or do nothing.
 * requestMarketList fetches the channel list and passes it to processMarketList, which compares
 * the current channel's entry with the app version and saves the result. isMarketReviewed reads
 * the saved values back, and a MARKET_REVIEW event is posted whenever a fetch marks the build
 * reviewed.
 */
package app.review;

import android.content.Context;
import android.os.SystemClock;

import com.galreria.bean.MarketBean;
import com.galreria.bean.MarketListBean;

import java.util.ArrayList;
import java.util.List;

import app.privacy.PrivacyPolicy;
import util.AppInfo;
import app.util.PrefsHelper;
import app.util.VersionInfo;

import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;

import util.StringUtils;

import net.HttpClient;
import http.HttpMethod;
import net.ResponseCallback;
import net.UrlConfig;

public class MarketReviewManager {

    /**
     * Null until init runs, which is why each static helper checks it first.
     */
    public static MarketReviewManager instance;
    public final Context context;
    /**
     * True from the start of a fetch until its callback runs; together with lastRequestTime it
     * throttles repeat fetches.
     */
    public boolean requesting = false;
    public long lastRequestTime;
    /**
     * isMarketReviewed treats any channel not in this list as reviewed without checking.
     */
    public final ArrayList<String> markets = new ArrayList<>();

    public MarketReviewManager(Context context) {
        this.context = context;
        // markets whose review state has to be confirmed by the server
        markets.add("market_hw");
        markets.add("market_oppo");
        markets.add("market_xm");
        markets.add("market_vivo");
        markets.add("market_yyb");
        markets.add("market_honor");
        markets.add("market_realme");
        markets.add("market_oneplus");
        markets.add("market_360");
        markets.add("market_bd");
    }

    public static boolean isReviewed() {
        if (instance != null) {
            return instance.isMarketReviewed(true);
        }
        return false;
    }

    public static boolean isMarketGp() {
        String current = getCurrentMarket();
        return "market_gp".equalsIgnoreCase(current);
    }

    public static void checkMarketList() {
        if (instance != null) {
            instance.requestMarketList(false);
        }
    }

    public static void forceMarketCheck() {
        if (instance != null) {
            instance.requestMarketList(true);
        }
    }

    public static String getCurrentMarket() {
        VersionInfo versionInfo = AppInfo.getVersionInfo();
        if (versionInfo == null) {
            // Without version info the build counts as market_gp, which is not in markets and so
            // is always reviewed.
            return "market_gp";
        }
        return versionInfo.marketChannel;
    }

    public final void processMarketList(List<MarketBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        String versionName = AppInfo.getAppVersion();
        String channel = getCurrentMarket();
        for (MarketBean item : list) {
            if (channel.equalsIgnoreCase(item.market)) {
                // The sign decides the case. Below zero means the app ranks under the listed
                // version (for example app 1.2.0 against listed 1.3.0), so the build is saved as
                // reviewed. Zero takes the server's review flag, and above zero leaves the saved
                // state unchanged.
                int result = StringUtils.compareVersion(versionName, item.version);
                if (result < 0) {
                    saveReviewResult(versionName, channel, true);
                    postReviewEvent();
                } else if (result == 0) {
                    saveReviewResult(versionName, channel, item.review);
                    if (item.review) {
                        postReviewEvent();
                    }
                }
            }
        }
    }

    public static void init(Context context) {
        instance = new MarketReviewManager(context);
    }

    public final boolean isMarketReviewed(boolean requestOnFalse) {
        String channel = getCurrentMarket();
        if (!markets.contains(channel)) {
            return true;
        }
        // The flag is stored under the channel name itself. It counts only if the version saved
        // with it is at least the running version, so after an upgrade the answer is false until
        // the server confirms again.
        boolean reviewed = PrefsHelper.getBoolean(channel);
        if (reviewed) {
            String reviewedVersion = PrefsHelper.getString("review_version");
            String versionName = AppInfo.getAppVersion();
            if (StringUtils.compareVersion(reviewedVersion, versionName) >= 0) {
                return true;
            }
        }

        // The caller still gets false now; a fetch started here can only change the answer for
        // later calls.
        if (requestOnFalse) {
            requestMarketList(false);
        }
        return false;
    }

    public final void postReviewEvent() {
        EventDispatcher.post(new EventMessage(EventTypes.MARKET_REVIEW));
    }
    public void requestMarketList(boolean force) {
        if (!PrivacyPolicy.isPrivacyAgreed()) {
            return;
        }
        if (isMarketReviewed(false)) {
            return;
        }
        // A non-forced call is dropped only while a fetch is outstanding and began less than 10
        // seconds ago. Forced calls skip this check, but not the privacy and reviewed checks
        // above.
        if (!force && requesting && Math.abs(SystemClock.uptimeMillis() - lastRequestTime) < 10 * 1000) {
            return;
        }

        requesting = true;
        lastRequestTime = SystemClock.uptimeMillis();
        String url = UrlConfig.getBaseUrl() + "fireScreen";
        HttpClient.getInstance().method(HttpMethod.GET)
                .url(url)
                .responseType(MarketListBean.class)
                .request(new ResponseCallback() {
                    @Override
                    public void onError(String errorMsg, int errorCode) {
                        // Clearing the flag lets the next call fetch at once instead of waiting
                        // out the 10-second window.
                        requesting = false;
                    }

                    @Override
                    public <T> void onSuccess(T data, String url) {
                        requesting = false;
                        if (data instanceof MarketListBean) {
                            MarketListBean listBean = (MarketListBean) data;
                            MarketReviewManager.this.processMarketList(listBean.marketList);
                        }
                    }
                })
        ;
    }

    /**
     * review_version is a single key shared by all channels, holding the version of whichever
     * result was saved last.
     */
    public final void saveReviewResult(String version, String channel, boolean review) {
        PrefsHelper.putBoolean(channel, review);
        PrefsHelper.putString("review_version", version);
    }


}
