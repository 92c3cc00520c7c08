/*
 * Keeps a list of BaseHandler objects per message what and delivers each sent Message to them in
 * the calling frame when called on the main thread. Sends from other threads, and all delayed
 * sends, are copied and queued on the main-looper handler delayed, whose handleMessage feeds them
 * back into send. Each handler's intercept is asked first, and only a null result lets its
 * handleMessage run.
 */
package message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;

import base.BaseHandler;

/**
 * Hands each message to every handler registered for its what, on the main thread.
 */
public class MessageBus {
    public static MessageBus instance;

    public final SparseArray<ArrayList<BaseHandler>> handlers = new SparseArray<>();
    /**
     * Copies the queued message before resending, because the Looper recycles the original once
     * handleMessage returns.
     */
    public final Handler delayed = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            send(Message.obtain(msg));
        }
    };

    public static MessageBus getInstance() {
        if (instance == null) {
            instance = new MessageBus();
        }
        return instance;
    }

    /**
     * A handler replaces any earlier one of its own class, so a recreated activity does not
     * leave a second set of handlers behind.
     */
    public void register(int what, BaseHandler handler) {
        // Example: registering two handlers of one class under the same what leaves only the
        // second; handlers of different classes add up.
        ArrayList<BaseHandler> list = handlers.get(what);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(what, list);
        }
        // Walks backwards so that removing an element does not skip the next one.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getClass() == handler.getClass()) {
                list.remove(i);
            }
        }
        list.add(handler);
    }

    public void send(Message msg) {
        // Off the main thread the message is copied and queued, so the caller may reuse its
        // Message; delivery then happens later on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            delayed.sendMessage(Message.obtain(msg));
            return;
        }
        ArrayList<BaseHandler> list = handlers.get(msg.what);
        if (list == null) {
            return;
        }
        // Iterates a copy, so a handler may register or replace handlers while it is being called.
        for (BaseHandler handler : new ArrayList<>(list)) {
            if (handler.intercept(msg) == null) {
                handler.handleMessage(msg);
            }
        }
    }

    public void send(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        send(msg);
    }

    public void sendDelayed(int what, long delayMillis) {
        // Goes straight to the queue; when it is due, handleMessage passes a copy to send on the
        // main thread.
        delayed.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendDelayed(Message msg, long delayMillis) {
        delayed.sendMessageDelayed(Message.obtain(msg), delayMillis);
    }

    public void remove(int what) {
        // Cancels only pending queued messages with this what, including cross-thread ones;
        // messages already delivered are unaffected.
        delayed.removeMessages(what);
    }
}
