/*
 * Static hooks that forward the launcher activity's lifecycle to the message bus and to
 * ActivityTracker's window stack.
 */
package home;

import com.galreria.funny.main.MainPage;

import app.funny.IdConstants;
import message.MessageBus;
import message.MessageCodes;
import ui.ActivityTracker;
import ui.WindowStack;

/**
 * The launcher activity's life as the windows see it: on creation the main page, the privacy
 * window and the splash are asked for, in that order.
 */
public class AppLifecycle {
    public static void onActivityCreated() {
        MessageBus bus = MessageBus.getInstance();
        // On the main thread these are handled at once in this order; from another thread
        // MessageBus queues them, and the queue keeps the order.
        bus.send(IdConstants.SHOW_MAIN);
        bus.send(MessageCodes.privacyWindowMessage);
        bus.send(MessageCodes.SHOW_SPLASH);
    }

    public static void onActivityResumed() {
        WindowStack stack = ActivityTracker.getWindowStack();
        // Without a window stack there is nothing to resume.
        if (stack == null) {
            return;
        }
        stack.onResume();
        // Only a MainPage at index 0 gets onResumeShow, and only after the stack's own onResume.
        if (!stack.windows.isEmpty() && stack.windows.get(0) instanceof MainPage) {
            ((MainPage) stack.windows.get(0)).onResumeShow();
        }
    }

    public static void onActivityPaused() {
        WindowStack stack = ActivityTracker.getWindowStack();
        if (stack != null) {
            stack.onPause();
        }
    }

    public static void onActivityDestroyed() {
    }
}
