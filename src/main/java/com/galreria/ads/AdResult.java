/*
 * Result data for one ad request, reused across requests through reset.
 */
package com.galreria.ads;

/**
 * The outcome of an AdRequest, posted as the data of EventTypes.AD_RESULT. adId is the
 * requester's id copied from the request; success tells whether the ad was watched (rewarded).
 */
public class AdResult {
    public int adId;
    public boolean success;
    /** QQ: the result was already posted for this request. */
    public boolean scheduled;
    /** TT: the result was already posted for this request. */
    public boolean reported;

    /**
     * Returns every field to its default, including both already-posted flags, so the next request
     * starts unposted.
     */
    public void reset() {
        adId = 0;
        success = false;
        scheduled = false;
        reported = false;
    }
}
