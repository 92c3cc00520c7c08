/*
 * Keeps windows in push order. pushWindow and popWindow add and remove the view, report each step
 * to the window through notifyState, and pause, hide, resume or pop the window below. onResume and
 * onPause forward the activity's own events to the top window only.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The activity's root container: windows are pushed on top of each other, and the window
 * behind the top one is hidden unless the top window keeps it visible.
 */
public class WindowStack extends FrameLayout {
    public final ArrayList<WindowView> windows = new ArrayList<>();

    public WindowStack(Context context) {
        super(context);
    }

    public WindowView getTopWindow() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    public boolean hasWindow(Class<?> type) {
        for (WindowView window : windows) {
            if (type.isInstance(window)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The new window gets CREATED, then ATTACHED and SHOWN once it is a child. The old top window
     * then gets PAUSED and may be hidden or popped.
     */
    public void pushWindow(WindowView window) {
        WindowView back = getTopWindow();
        window.stack = this;
        window.notifyState(WindowView.STATE_CREATED);
        windows.add(window);
        // Views added with add() (the splash) stay above every window.
        addView(window, windows.size() - 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window.notifyState(WindowView.STATE_ATTACHED);
        window.notifyState(WindowView.STATE_SHOWN);
        if (window.pushAnimation != null) {
            window.startAnimation(window.pushAnimation);
        }
        if (back != null) {
            back.notifyState(WindowView.STATE_PAUSED);
            if (window.autoHideBackWindow) {
                back.setVisibility(View.INVISIBLE);
            }
            // The old window is popped through popWindow. It is no longer the top, so nothing
            // below it is resumed.
            if (back.popAfterNextPushIn || window.popBackWindowAfterPushIn) {
                popWindow(back);
            }
        }
    }

    public void popWindow(WindowView window) {
        // A window that is not in the stack is ignored, so a second dismiss does nothing.
        int index = windows.indexOf(window);
        if (index < 0) {
            return;
        }
        // Computed before removal, because only popping the top window shows and resumes the one
        // below.
        boolean top = index == windows.size() - 1;
        window.notifyState(WindowView.STATE_LEAVING);
        windows.remove(index);
        if (window.popAnimation != null) {
            // The window stays drawn while it plays its pop animation, then it is let go.
            startViewTransition(window);
            window.startAnimation(window.popAnimation);
            postDelayed(() -> endViewTransition(window), window.popAnimation.getDuration());
        }
        // With a transition started, removeView takes the window out of the children but keeps it
        // drawn until endViewTransition runs after the animation's duration.
        removeView(window);
        window.notifyState(WindowView.STATE_HIDDEN);
        window.notifyState(WindowView.STATE_DETACHED);
        // Cleared so that the window's dismiss no longer reaches this stack.
        window.stack = null;
        WindowView back = getTopWindow();
        // The last window gone, the activity has nothing left to show.
        if (windows.isEmpty() && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
        if (top && back != null) {
            back.setVisibility(View.VISIBLE);
            back.notifyState(WindowView.STATE_RESUMED);
        }
    }

    /**
     * Views outside the stack, such as the splash, lie over every window.
     */
    public void add(View view) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove(View view) {
        removeView(view);
    }

    public void onResume() {
        WindowView top = getTopWindow();
        if (top != null) {
            top.notifyState(WindowView.STATE_RESUMED);
        }
    }

    public void onPause() {
        WindowView top = getTopWindow();
        if (top != null) {
            top.notifyState(WindowView.STATE_PAUSED);
        }
    }
}
