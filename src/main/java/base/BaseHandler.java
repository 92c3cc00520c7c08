/*
 * Main-thread Handler that serves as a DialogHost. It captures the current activity and its window
 * stack when constructed, pushes and queries windows on that stack, and subscribes itself to
 * MessageBus ids and EventDispatcher types.
 */
package base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import event.EventDispatcher;
import event.EventMessage;
import message.MessageBus;
import ui.ActivityTracker;
import ui.WindowStack;
import ui.WindowView;

/**
 * Receives the messages it registers for, and shows windows on the current activity's stack.
 */
public class BaseHandler extends Handler implements DialogHost, EventDispatcher.Listener {
    public final Activity context;
    public final WindowStack host;
    public final MessageBus messageBus = MessageBus.getInstance();

    public BaseHandler() {
        // Bound to the main looper, so handled messages run on the UI thread whichever thread
        // builds the handler.
        super(Looper.getMainLooper());
        context = ActivityTracker.current;
        // Read once here; if another activity becomes current later, this handler still uses the
        // earlier stack.
        host = ActivityTracker.getRootContainer();
    }

    @Override
    public WindowStack getWindowStack() {
        return host;
    }

    public void registerMessage(int what) {
        // Subscribes this handler on the shared bus for what.
        messageBus.register(what, this);
    }

    public void registerEvent(int type) {
        EventDispatcher.register(type, this);
    }

    @Override
    public void onEventMessage(EventMessage msg) {
    }

    /**
     * Sees a message before handleMessage; a non-null answer keeps it from handleMessage.
     */
    public Object intercept(Message msg) {
        return null;
    }

    public void sendEvent(int type) {
        EventDispatcher.send(EventMessage.obtain(type));
    }

    public void sendEvent(EventMessage msg) {
        EventDispatcher.send(msg);
    }

    public void pushWindow(WindowView window) {
        host.pushWindow(window);
    }

    public boolean hasWindow(Class<?> type) {
        return host.hasWindow(type);
    }

    public WindowView getTopWindow() {
        return host.getTopWindow();
    }
}
