/*
 * Holds a single int kind that listeners of APP_EVENT read.
 */
package events;

/**
 * Payload of EventTypes.APP_EVENT: what happened to the app (type is one of AppEventTypes).
 */
public class AppEvent {
    public int type;

    public AppEvent(int type) {
        this.type = type;
    }
}
