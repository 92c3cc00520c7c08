/*
 * Keeps a static map from event type to a list of listeners, and calls the listeners for a
 * message's type on the main thread. When send is called off the main thread, it posts itself to
 * the main thread, so delivery is asynchronous from background threads and immediate on the main
 * thread. post makes the same call.
 */
package event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Hands each event to every listener of its type, on the main thread.
 */
public class EventDispatcher {
    public interface Listener {
        void onEventMessage(EventMessage msg);
    }

    public static final SparseArray<ArrayList<Listener>> listeners = new SparseArray<>();

    public static void register(int type, Listener listener) {
        ArrayList<Listener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // Registering the same listener twice for one type adds it only once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static void unregister(Listener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            // Removes the listener from every type; emptied lists stay in the map.
            listeners.valueAt(i).remove(listener);
        }
    }

    public static void send(EventMessage msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> send(msg));
            return;
        }
        ArrayList<Listener> list = listeners.get(msg.type);
        if (list == null) {
            return;
        }
        // Iterates over a copy, so listeners may register or unregister while a message is being
        // delivered.
        for (Listener listener : new ArrayList<>(list)) {
            listener.onEventMessage(msg);
        }
    }

    public static void post(EventMessage msg) {
        send(msg);
    }
}
