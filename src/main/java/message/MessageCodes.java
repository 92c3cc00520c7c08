/*
 * Allocates integer message ids during class initialisation, in declaration order, from a shared
 * counter that starts at 1. Many names are aliases that reuse an existing id, so sends under
 * different names reach the same handlers.
 */
package message;

/**
 * Message ids. Every id, here and in the subclasses, comes from one counter, so no two messages
 * share an id. The values are set at class load, so they cannot be switch labels.
 */
public class MessageCodes {
    /**
     * Subclasses draw from this same counter; MessageCodes initialises before any subclass, so its
     * own ids come first.
     */
    public static int counter = 1;

    public static int nextId() {
        return counter++;
    }

    /**
     * Ids follow declaration order: SHARE gets 1, MSG_SHARE_APP 2 and so on, so inserting a line
     * shifts every later id.
     */
    public static final int SHARE = nextId();
    public static final int MSG_SHARE_APP = nextId();
    public static final int MSG_PRELOAD_SHARE_TARGETS = nextId();
    public static final int CHECK_SPLASH = nextId();
    /**
     * Aliases of CHECK_SPLASH: the three names are one message, so a handler for one receives all
     * three.
     */
    public static final int SPLASH_DONE = CHECK_SPLASH;
    public static final int SPLASH_DISMISS = CHECK_SPLASH;
    public static final int SHOW_SPLASH = nextId();
    public static final int SHOW_FEEDBACK = nextId();
    public static final int SHOW_SETTING = nextId();
    public static final int privacyWindowMessage = nextId();
    public static final int webPageMessage = nextId();
    public static final int exitMessage = nextId();
    public static final int ADS_REQUEST = nextId();
    public static final int ADS_PRELOAD_INTERSTITIAL = nextId();
    public static final int ADS_PRELOAD_REWARD = nextId();
    // An unlock request: the FireMessage payload names the requester.
    public static final int unlockRequest = nextId();
    /**
     * These names all equal unlockRequest and take no new id.
     */
    public static final int MSG_REQUEST_UNLOCK = unlockRequest;
    public static final int REQUEST_UNLOCK_AD = unlockRequest;
    public static final int REQUEST_UNLOCK = unlockRequest;
    public static final int requestUnlock = unlockRequest;
    public static final int SHOW_AD = unlockRequest;
    public static final int SHOW_UNLOCK = unlockRequest;
    // A feature window closed after use.
    public static final int MSG_LIGHTER_APPLIED = ADS_REQUEST;
    public static final int MSG_EDITOR_CLOSED = ADS_REQUEST;
    public static final int MSG_RECORD_SENT = ADS_REQUEST;
    public static final int ANIMAL_PLAYED = ADS_REQUEST;
    public static final int xrayCaptureStarted = ADS_REQUEST;
    public static final int DISMISS = ADS_REQUEST;
}
