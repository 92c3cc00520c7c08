/*
 * Static pass-throughs to AdsManager for requester ids and the shared manager.
 */
package com.galreria.ads;

/**
 * AdsManager under the name some callers use: requester ids and the manager instance.
 */
public class AdIds {
    public static int nextId() {
        return AdsManager.nextId();
    }

    public static AdsManager getInstance() {
        return AdsManager.getInstance();
    }
}
