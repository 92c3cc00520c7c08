package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK's load type.
 */
public enum TTAdLoadType {
    UNKNOWN,
    PRELOAD,
    LOAD
}
