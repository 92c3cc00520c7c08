/*
 * Shared setup for the feature tests. It starts MainActivity as a user who has agreed to the
 * privacy terms, opens a feature window through the main page's block click, delivers taps through
 * the view hierarchy, and builds a GL10 proxy that records calls. UnlockRequests registers for
 * MessageCodes.unlockRequest when it is constructed, so a test creates one before triggering the
 * request it wants to capture.
 */
package com.galreria.funny;

import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.galreria.funny.main.MainActivity;
import com.galreria.funny.main.MainPage;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.privacy.PrivacyPolicy;
import base.BaseHandler;
import home.BlockItem;
import message.FireMessage;
import message.MessageCodes;
import ui.ActivityTracker;
import ui.WindowView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the app started by a user who agreed to the privacy window, a grid
 * block's job opened, and the places a test listens at.
 */
public class AppStart {
    /** Stands where the ads layer listens for unlock requests, and keeps the last one. */
    public static class UnlockRequests extends BaseHandler {
        /**
         * Holds the obj of the most recent unlockRequest message; it is null until one arrives,
         * and each new message replaces the old one.
         */
        public FireMessage last;

        public UnlockRequests() {
            registerMessage(MessageCodes.unlockRequest);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast requires the sender to put a FireMessage in obj; any other object throws
            // ClassCastException here.
            last = (FireMessage) msg.obj;
        }
    }

    public static MainActivity start() {
        // The flag is set before the build, so start-up goes straight to the main page without the
        // privacy window.
        PrivacyPolicy.setPrivacyAgreed(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** Taps the grid block of this type and answers the window it opened. */
    @SuppressWarnings("unchecked")
    public static <T extends WindowView> T open(int type) {
        ((MainPage) ActivityTracker.getWindowStack().getTopWindow()).onBlockClick(new BlockItem(type, 0, 0, 0, 0, 0));
        // A 100 ms idle lets the opened window be attached and pushed onto the stack before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The cast is unchecked, so a T that does not match the window opened for this type fails
        // with ClassCastException at the caller's assignment.
        return (T) ActivityTracker.getWindowStack().getTopWindow();
    }

    /** A finger's tap at the middle of the view, given to its window as the screen gives it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point is the view's centre in window coordinates. For example, a 200x80 view at
        // window position (40, 100) is tapped at (140, 140).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN and then UP at the same point go through the root view, so parents can
            // intercept as they would on a device. Both events use 0 for downTime and eventTime.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A GL that draws nothing, records the calls made and hands out texture 7. */
    public static GL10 fakeGl(List<String> calls) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            // Every call is recorded by method name in call order.
            calls.add(method.getName());
            if (method.getName().equals("glGenTextures")) {
                ((int[]) args[1])[(int) args[2]] = 7;
            }
            return null;
        });
    }
}
