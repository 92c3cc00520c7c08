/*
 * Integer keys for the EventDispatcher listener lists. Several names share AD_RESULT's value, so
 * listeners registered under any of those names receive the same messages.
 */
package event;

/**
 * Event types, apart from message ids.
 */
public class EventTypes {
    public static final int ACTIVITY_RESULT = 1;
    public static final int PERMISSION_RESULT = 2;
    public static final int APP_EVENT = 3;
    // The outcome of an unlock (reward ad): data is an AdResult.
    public static final int AD_RESULT = 4;
    public static final int adResult = AD_RESULT;
    public static final int UNLOCK_RESULT = AD_RESULT;
    public static final int AD_SHOW_RESULT = AD_RESULT;
    public static final int privacyResult = 5;
    public static final int SPLASH_HIDE = 6;
    public static final int STATE_CHANGED = 7;
    public static final int MARKET_REVIEW = 8;
}
