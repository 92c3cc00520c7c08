/*
 * Options for one AppAdsManager show or load call: force skips time limits, preferDefault rotates
 * platforms instead of using platform, and rewardAmount is what the coop manager posts.
 */
package com.galreria.ads;

public class AppAdsInfo {
    public boolean showLoadFinish = false;
    public int platform = 1;
    public boolean preferDefault = true;
    public boolean suppressed = false;
    public boolean force = false;
    public int rewardAmount = 0;

    int type = 1;

    @Override
    public String toString() {
        return "platform:" + platform + ", type:" + type + ", showLoadFinish:" + showLoadFinish;
    }
}
