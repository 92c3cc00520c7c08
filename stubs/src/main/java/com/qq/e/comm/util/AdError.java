package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent ad SDK's error record: a code and a message.
 */
public class AdError {
    /** The stand-in's answer to every load: no ad is available. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error every stand-in load reports. */
    public static AdError noAd() {
        return new AdError(NO_AD, "no ad available (stand-in SDK)");
    }
}
