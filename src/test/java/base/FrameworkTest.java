/*
 * Tests the window and message framework with minimal subclasses. Window records each state code
 * and event it receives and lets a test choose whether back is blocked. Counting registers message
 * 4242 on construction, counts handled messages in a static field and returns its answer from
 * intercept. The tests push windows through a handler onto the root container, send events through
 * EventDispatcher and messages through MessageBus, and then read the recorded lists and counts.
 */
package base;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;
import message.MessageBus;
import ui.ActivityTracker;
import ui.WindowStack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    Activity activity;

    static class Window extends BaseDialog {
        final ArrayList<Integer> states = new ArrayList<>();
        final ArrayList<EventMessage> events = new ArrayList<>();
        boolean blocking;

        Window(Activity context, DialogHost host) {
            // Each test passes the Counting handler that later pushes this window as its host.
            super(context, host, true);
        }

        @Override
        public void onStateChanged(int state) {
            states.add(state);
        }

        @Override
        public void onEventMessage(EventMessage msg) {
            events.add(msg);
        }

        @Override
        public boolean isBlocking() {
            return blocking;
        }
    }

    static class Counting extends BaseHandler {
        /**
         * The count is static, so it accumulates across instances and tests; the test that reads
         * it sets it to 0 first.
         */
        static int handled;
        Object answer;

        Counting() {
            registerMessage(4242);
        }

        @Override
        public Object intercept(Message msg) {
            return answer;
        }

        @Override
        public void handleMessage(Message msg) {
            handled++;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Windows attach to the tracked current activity, so each test gets a fresh one.
        ActivityTracker.setCurrent(activity);
    }

    static void back(Window window) {
        // Only the key-up of back is dispatched, with no key-down before it.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void windowsStackUpAndBackClosesTheTopOne() {
        Counting handler = new Counting();
        WindowStack stack = ActivityTracker.getRootContainer();
        Window bottom = new Window(activity, handler);
        Window top = new Window(activity, handler);
        handler.pushWindow(bottom);
        handler.pushWindow(top);
        assertSame(top, stack.getTopWindow());
        assertTrue(handler.hasWindow(Window.class));
        // The covered bottom window is View.INVISIBLE (4), and its list holds the four state codes
        // it received across both pushes.
        assertEquals(4, bottom.getVisibility());
        assertEquals("[0, 12, 1, 5]", bottom.states.toString());

        top.blocking = true;
        // While isBlocking returns true, back leaves the top window in place.
        back(top);
        assertSame(top, stack.getTopWindow());

        top.blocking = false;
        back(top);
        assertSame(bottom, stack.getTopWindow());
        // Once top closes, bottom becomes View.VISIBLE (0) again.
        assertEquals(0, bottom.getVisibility());
        assertEquals("[0, 12, 1, 3, 4, 13]", top.states.toString());
        assertEquals(2, (int) bottom.states.get(bottom.states.size() - 1));

        back(bottom);
        assertNull(stack.getTopWindow());
        // Backing out of the last window empties the stack and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventsReachWindowsUntilTheyLeave() {
        Counting handler = new Counting();
        Window window = new Window(activity, handler);
        window.registerEvent(EventTypes.PERMISSION_RESULT);
        handler.pushWindow(window);
        EventMessage msg = EventMessage.obtain(EventTypes.PERMISSION_RESULT);
        msg.data = "granted";
        // Delivery is synchronous: the event is read right after send, without idling.
        EventDispatcher.send(msg);
        assertEquals("granted", window.events.get(0).data);

        // After dismiss the window no longer receives the event, so its list keeps a single entry.
        window.dismiss();
        EventDispatcher.send(EventMessage.obtain(EventTypes.PERMISSION_RESULT));
        assertEquals(1, window.events.size());
    }

    @Test
    public void aRecreatedHandlerReplacesTheOldOneAndInterceptCanKeepAMessage() {
        Counting.handled = 0;
        new Counting();
        Counting latest = new Counting();
        MessageBus.getInstance().send(4242);
        // Two handlers were created, yet one send counts once, so only one handler was reached.
        assertEquals(1, Counting.handled);

        latest.answer = "kept";
        // With a non-null answer from intercept, handleMessage is not called and the count stays
        // at 1.
        MessageBus.getInstance().send(4242);
        assertEquals(1, Counting.handled);

        latest.answer = null;
        MessageBus.getInstance().sendDelayed(4242, 500);
        // remove drops the first delayed message, so only the second one runs and handled goes
        // from 1 to 2.
        MessageBus.getInstance().remove(4242);
        MessageBus.getInstance().sendDelayed(4242, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, Counting.handled);
        // No 4242 message is left pending on the delayed handler.
        assertFalse(MessageBus.getInstance().delayed.hasMessages(4242));
    }
}
