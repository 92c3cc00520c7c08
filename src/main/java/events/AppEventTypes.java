/*
 * Constant kinds for AppEvent.type; only one kind is defined.
 */
package events;

/**
 * Kinds of AppEvent.
 */
public class AppEventTypes {
    public static final int TYPE_ACTIVITY = 1;
}
