/*
 * Process-wide coordinator for the admob, qq and coop ad managers: getInstance returns null until
 * createInstance is called, and init must follow so each manager gets a context. The constructor
 * builds each manager through AdsFactory and any may be null, so every lifecycle call checks
 * before forwarding. showAd and loadAd first block when any manager is time-limited, unless
 * forced, then choose a platform with choosePlatformAdmob or choosePlatformQq according to
 * MarketUtil.useAdmob and dispatch to it. currentPlatform persists between calls, which is how
 * successive calls alternate between the default network and coop.
 */
package com.galreria.ads;

import android.Manifest;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.market.MarketUtil;

import java.util.ArrayList;

public class AppAdsManager {

    private Context context;

    private static AppAdsManager instance = null;
    public static void createInstance() {
        if (instance == null) {
            synchronized (AppAdsManager.class) {
                if (instance == null) {
                    instance = new AppAdsManager();
                }
            }
        }
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    public static AppAdsManager getInstance() {
        return instance;
    }

    private AdsBaseManager admobManager;
    private AdsBaseManager qqManager;
    private AdsBaseManager coopManager;

    private int fallbackMode = 2;
    /**
     * Platform of the last show or load: 0 before any choice, then 1 for the admob manager, 3 for
     * qq and 4 for coop, as the dispatch in showAd and loadAd uses them.
     */
    private int currentPlatform = 0;

    private AppAdsManager() {
        // The literals select the class in AdsFactory.create(int); a null result means that class
        // could not be instantiated.
        admobManager = AdsFactory.create(1);
        qqManager = AdsFactory.create(3);
        coopManager = AdsFactory.create(4);

        Log.i("AdsBaseManager", "mAdmobManager:" + admobManager);
        Log.i("AdsBaseManager", "mQQManager:" + qqManager);
        Log.i("AdsBaseManager", "mCoopManager:" + coopManager);
    }

    public void init(Context context, boolean autoLoad) {
        this.context = context;
        if (admobManager != null) {
            admobManager.init(context, autoLoad);
        }
        if (qqManager != null) {
            qqManager.init(context, autoLoad);
        }
        if (coopManager != null) {
            coopManager.init(context, autoLoad);
        }
    }

    public void loadAll() {
        if (admobManager != null) {
            admobManager.loadAds();
        }
        if (qqManager != null) {
            qqManager.loadAds();
        }
        if (coopManager != null) {
            coopManager.loadAds();
        }
    }

    public void hideAll() {
        if (admobManager != null) {
            admobManager.hideAds();
        }
        if (qqManager != null) {
            qqManager.hideAds();
        }
        if (coopManager != null) {
            coopManager.hideAds();
        }
    }

    public boolean hasAds() {
        // Only the admob and qq managers count; coop does not.
        return hasQq() || hasAdmob();
    }

    public boolean hasQq() {
        return qqManager != null;
    }

    public boolean isQqReady() {
        // Uses isEnabled rather than isReady for the qq manager.
        return hasQq() && qqManager.isEnabled();
    }

    public boolean hasAdmob() {
        return admobManager != null;
    }



    public boolean isAnyReady() {
        boolean hasAdmob = false;
        if (admobManager != null) {
            hasAdmob = admobManager.isReady();
        }
        boolean hasQq = false;
        if (qqManager != null) {
            hasQq = qqManager.isReady();
        }
        boolean hasCoop = false;
        if (coopManager != null) {
            hasCoop = coopManager.isReady();
        }
        // The non-short-circuit | makes every isReady run; for coop that call also starts a fetch
        // when its stored ad has expired.
        return hasAdmob | hasQq | hasCoop;
    }

    public static ArrayList<String> getRequiredPermissions() {
        // A new list is built on each call, so callers may change it.
        ArrayList<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.READ_PHONE_STATE);
        perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        return perms;
    }

    public void resume() {
        if (admobManager != null) {
            admobManager.resume();
        }
        if (qqManager != null) {
            qqManager.resume();
        }
        if (coopManager != null) {
            coopManager.resume();
        }
    }

    public void pause() {
        if (admobManager != null) {
            admobManager.pause();
        }
        if (qqManager != null) {
            qqManager.pause();
        }
        if (coopManager != null) {
            coopManager.pause();
        }
    }

    public void destroy() {
        if (admobManager != null) {
            admobManager.release();
        }
        if (qqManager != null) {
            qqManager.release();
        }
        if (coopManager != null) {
            coopManager.release();
        }
        context = null;
    }

    private boolean isAnyTimeLimited() {
        boolean admobLimited = false;
        if (admobManager != null) {
            admobLimited = admobManager.isTimeLimited();
        }
        boolean qqLimited = false;
        if (qqManager != null) {
            qqLimited = qqManager.isTimeLimited();
        }
        boolean coopLimited = false;
        if (coopManager != null) {
            coopLimited = coopManager.isTimeLimited();
        }
        // One limited manager blocks every platform for non-forced calls; coop's isTimeLimited
        // only queries and never stamps a time.
        return admobLimited | qqLimited | coopLimited;
    }

    public void showAd(final AppAdsInfo adsInfo) {
        if (!adsInfo.force) {
            if (isAnyTimeLimited()) {
                // 此处只限制一下展示，强制加载不限制
                return;
            }
        }
        // If the chosen platform has no branch here, such as 0, nothing is shown.
        if (MarketUtil.useAdmob()) {
            choosePlatformAdmob(adsInfo);
            if (currentPlatform == 4) {
                if (coopManager != null) {
                    coopManager.showAd(adsInfo);
                }
            } else if (currentPlatform == 1) {
                if (admobManager != null) {
                    admobManager.showAd(adsInfo);
                }
            }
        } else {
            choosePlatformQq(adsInfo);
            if (currentPlatform == 4) {
                if (coopManager != null) {
                    coopManager.showAd(adsInfo);
                }
            } else if (currentPlatform == 3) {
                if (qqManager != null) {
                    qqManager.showAd(adsInfo);
                }
            }
        }
    }

    public void loadAd(AppAdsInfo adsInfo) {
        if (!adsInfo.force) {
            if (isAnyTimeLimited()) {
                // 此处只限制一下展示，强制加载不限制
                return;
            }
        }
        // Same routing as showAd; the coop manager's loadAd shows its panel directly.
        if (MarketUtil.useAdmob()) {
            choosePlatformAdmob(adsInfo);
            if (currentPlatform == 4) {
                if (coopManager != null) {
                    coopManager.loadAd(adsInfo);
                }
            } else if (currentPlatform == 1) {
                if (admobManager != null) {
                    admobManager.loadAd(adsInfo);
                }
            }
        } else {
            choosePlatformQq(adsInfo);
            if (currentPlatform == 3) {
                if (qqManager != null) {
                    qqManager.loadAd(adsInfo);
                }
            } else if (currentPlatform == 4) {
                if (coopManager != null) {
                    coopManager.loadAd(adsInfo);
                }
            }
        }
    }

    /**
     * With qq ready, preferDefault set and coop ready, currentPlatform goes 0 to 3, then 3 to 4,
     * then 4 to 3, alternating on each call; a rotated or requested 1 or 0 becomes 3. If qq is not
     * ready and coop is null, nothing changes currentPlatform, so from the initial 0 no manager is
     * called.
     */
    private void choosePlatformQq(AppAdsInfo adsInfo) {
        if (isQqReady()) {
            if (adsInfo.preferDefault) {
                // 轮换选择广告
                if (currentPlatform == 0) {
                    currentPlatform = 3;
                } else if (currentPlatform == 4) {
                    currentPlatform = 3;
                } else if (currentPlatform == 3) {
                    currentPlatform = 4;
                }
            } else {
                currentPlatform = adsInfo.platform;
            }
            if (currentPlatform == 1 || currentPlatform == 0) {
                currentPlatform = 3;
            }
        } else {
            // 如果qq不支持 优先选择coop
            if (coopManager != null) {
                currentPlatform = 4;
            }
        }

        // A missing coop manager, or one whose ad is not ready, forces 3, overriding both rotation
        // and a requested platform, so with coop not ready every call goes to qq. The isReady call
        // here also starts a coop fetch when due.
        if (currentPlatform == 4 && coopManager == null) {
            currentPlatform = 3;
        } else if (coopManager != null && !coopManager.isReady()) {
            // coop没准备好，优先选择qq
            Log.i("AdsBaseManager", "coop manager is not loaded");
            currentPlatform = 3;
        }

        // A missing qq manager then falls back to coop.
        if (currentPlatform == 3 && qqManager == null) {
            currentPlatform = 4;
        }
    }

    /**
     * Same rules as choosePlatformQq with 1 as the default: rotation goes 0 to 1, 1 to 4, 4 to 1,
     * and a requested 3 or 0 becomes 1; only the presence of the admob manager is checked, not its
     * readiness.
     */
    private void choosePlatformAdmob(AppAdsInfo adsInfo) {
        if (hasAdmob()) {
            if (adsInfo.preferDefault) {
                // 轮换选择广告
                if (currentPlatform == 0) {
                    currentPlatform = 1;
                } else if (currentPlatform == 4) {
                    currentPlatform = 1;
                } else if (currentPlatform == 1) {
                    currentPlatform = 4;
                }
            } else {
                currentPlatform = adsInfo.platform;
            }
            if (currentPlatform == 3 || currentPlatform == 0) {
                currentPlatform = 1;
            }
        } else {
            // 如果admob不支持 优先选择coop
            if (coopManager != null) {
                currentPlatform = 4;
            }
        }

        // A missing or not-ready coop manager forces 1, and a missing admob manager then switches
        // to 4.
        if (currentPlatform == 4 && coopManager == null) {
            currentPlatform = 1;
        } else if (coopManager != null && !coopManager.isReady()) {
            // coop没准备好，优先选择admob
            Log.i("AdsBaseManager", "coop manager is not loaded");
            currentPlatform = 1;
        }

        if (currentPlatform == 1 && admobManager == null) {
            currentPlatform = 4;
        }
    }

    public boolean bindBanner(ViewGroup adView, TextView tipView) {
        // Only the qq manager binds into existing views; without it false is returned.
        if (qqManager != null) {
            return qqManager.bindBanner(adView, tipView);
        }
        return false;
    }

    public AppBannerAdsView createBanner(int platform, ViewGroup parent, ViewGroup.LayoutParams lp) {
        // Only platforms 1 and 3 are served; coop, any other value or a missing manager gives
        // null.
        if (platform == 1) {
            if (admobManager != null) {
                return admobManager.createBannerView(parent, lp);
            }
        } else if (platform == 3) {
            if (qqManager != null) {
                return qqManager.createBannerView(parent, lp);
            }
        }
        return null;
    }
}
