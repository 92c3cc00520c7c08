/*
 * Payload sent with MessageCodes.unlockRequest; the sender fills adId.
 */
package message;

/**
 * An unlock request. The requester's id travels back on the AdResult of the ad-result event.
 */
public class FireMessage {
    public int adId;
}
