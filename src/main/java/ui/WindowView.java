/*
 * Base of each window: it feeds every touch to a swipe detector, routes back and other keys, and
 * dismiss asks its stack to pop it. It also holds the flags and animations that WindowStack reads
 * during push and pop.
 */
package ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * One window of the in-activity window stack. Back goes to onBackPressed, other keys to
 * handleKeyDown. The stack reports each step of the window's life through notifyState.
 */
public class WindowView extends LinearLayout {
    public static final int STATE_CREATED = 0;
    public static final int STATE_SHOWN = 1;
    public static final int STATE_RESUMED = 2;
    public static final int STATE_LEAVING = 3;
    public static final int STATE_HIDDEN = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_ATTACHED = 12;
    public static final int STATE_DETACHED = 13;

    public WindowStack stack;
    /**
     * Flags read by WindowStack.pushWindow. autoHideBackWindow hides the window below once this
     * one is pushed, and popAfterNextPushIn makes this window leave when the next one is pushed
     * over it. popBackWindowAfterPushIn makes this window remove the one below after its own push.
     */
    public boolean autoHideBackWindow = true;
    public Animation pushAnimation;
    public Animation popAnimation;
    public boolean swipeGesture = true;
    public boolean popAfterNextPushIn;
    public boolean popBackWindowAfterPushIn;
    // A fling to the right closes the window while the swipe gesture is on.
    public final GestureDetector swipeDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Needs a rightward drag of more than twice the vertical drift: 300 pixels right with
            // 100 down passes (300 > 200), while 150 right with 100 down does not.
            if (swipeGesture && e1 != null && e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()) * 2) {
                dismiss();
                return true;
            }
            return false;
        }
    });

    public WindowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // A window takes the touches on its area, so the window behind it never sees them.
        setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event before normal dispatch, including events that children go
        // on to consume.
        swipeDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up but acts only on up, so one press closes the window
        // once. The return value of onBackPressed is not read here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        // Other keys reach handleKeyDown only on key down; a false return lets normal dispatch go
        // on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && handleKeyDown(event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Back closes the window unless a subclass says otherwise.
     */
    public boolean onBackPressed() {
        dismiss();
        return true;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void dismiss() {
        // A window that is not on a stack ignores dismiss.
        if (stack != null) {
            stack.popWindow(this);
        }
    }

    /**
     * Does nothing here; subclasses override it to follow the window's life.
     */
    public void notifyState(int state) {
    }
}
