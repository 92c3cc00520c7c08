/*
 * Option bag passed to the ad managers; each manager reads its own alias of the shared options.
 */
package com.galreria.ads;

/**
 * One request to show an ad. adId is the requester's id; it comes back on the AdResult of the
 * AD_RESULT event, and 0 means nobody waits for a result. The QQ and TT managers read the same
 * options under their own names (force = ignoreInterval, showOnLoad = showAfterLoad,
 * preferCached = allowInterstitialFallback).
 */
public class AdRequest {
    /** 1 reward, 2 interstitial. */
    public int type;
    public int adId;
    /**
     * autoShow and both show-on-load flags start true; every other flag starts false, and type and
     * adId start at 0.
     */
    public boolean autoShow = true;
    public boolean silent;
    public boolean reward;
    /** Show even inside the minimum interval since the last show. */
    public boolean force;
    public boolean ignoreInterval;
    /** Show as soon as the ad has loaded; preloads set false. */
    public boolean showOnLoad = true;
    public boolean showAfterLoad = true;
    /** Accept an already loaded interstitial when no reward ad is ready. */
    public boolean preferCached;
    public boolean allowInterstitialFallback;
}
