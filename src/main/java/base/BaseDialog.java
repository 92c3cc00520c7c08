/*
 * Base window for the in-activity stack: it can build a title bar, hosts one content view, closes
 * on Back or on a tap outside its panel, and forwards messages and events to the shared buses.
 * Stack state changes arrive through notifyState, which marks the window closed, drops its event
 * registrations on detach and then calls the onStateChanged hook for subclasses.
 */
package base;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.galreria.framework.R;

import app.ui.titlebar.TitleLayout;
import app.ui.titlebar.TitleListener;
import app.util.ResourceHelper;
import app.util.StatusBarUtils;
import event.EventDispatcher;
import event.EventMessage;
import message.MessageBus;
import ui.WindowView;

/**
 * A window of the in-activity stack. The plain form holds the view given to setContentView; the
 * titled form (two-argument constructor) puts a title bar above it.
 */
public class BaseDialog extends WindowView implements EventDispatcher.Listener, TitleListener {
    public final DialogHost host;
    public TitleLayout titleLayout;
    public View contentView;
    public View rootView;

    public BaseDialog(Context context, DialogHost host, boolean custom) {
        super(context);
        this.host = host;
        setBackgroundColor(getBgColor());
        // custom true skips the title bar, leaving the whole window to setContentView.
        if (!custom) {
            titleLayout = new TitleLayout(context, this);
            titleLayout.setPadding(0, StatusBarUtils.getStatusBarOffset(context), 0, 0);
            // The bar's height is the title bar dimension plus the status bar offset, and the same
            // offset is its top padding, so its content sits below the status bar.
            addView(titleLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height) + StatusBarUtils.getStatusBarOffset(context)));
        }
    }

    public BaseDialog(Context context, DialogHost host) {
        this(context, host, false);
    }

    public void setContentView(View view) {
        // Replaces earlier content instead of stacking a second view.
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Height 0 with weight 1 gives the content all the space the title bar leaves.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * The window's own top bar, moved down below the status bar when content runs under it.
     */
    public void setTitleView(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarOffset(getContext()), view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * The window's panel: a tap outside it closes the window.
     */
    public void setRootView(View view) {
        rootView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifted outside rootView's bounds dismisses; a window without a root view
        // never closes by tapping.
        if (rootView != null && event.getAction() == MotionEvent.ACTION_UP
                && (event.getY() < rootView.getTop() || event.getY() > rootView.getBottom()
                || event.getX() < rootView.getLeft() || event.getX() > rootView.getRight())) {
            dismiss();
        }
        // Every touch is consumed, so nothing behind the window receives it.
        return true;
    }

    public void setCloseView(View view) {
        view.setOnClickListener(v -> dismiss());
    }

    public void setTitle(int resId) {
        // Valid only in the titled form; custom windows have no titleLayout.
        titleLayout.setTitle(resId);
    }

    public TitleLayout getTitleBarInner() {
        return titleLayout;
    }

    public void onActionClick(int actionId) {
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onActionSelected(int anchorId) {
        onActionClick(anchorId);
    }

    /**
     * A blocking window is not closed by Back.
     */
    @Override
    public boolean onBackPressed() {
        if (!isBlocking()) {
            dismiss();
        }
        return true;
    }

    public boolean isBlocking() {
        return false;
    }

    public int getBgColor() {
        // Translucent black: alpha 0x99 is 153 of 255, about 60%.
        return 0x99000000;
    }

    public View createExtraView() {
        return null;
    }

    public View getOverlayView() {
        return null;
    }

    public void dismiss(int what) {
        // Closes first, then posts what on MessageBus.
        dismiss();
        sendMessage(what);
    }

    public void sendMessage(Message msg) {
        MessageBus.getInstance().send(msg);
    }

    public void sendMessage(int what) {
        MessageBus.getInstance().send(what);
    }

    public void sendEvent(EventMessage msg) {
        EventDispatcher.send(msg);
    }

    public void sendEvent(int type) {
        EventDispatcher.send(EventMessage.obtain(type));
    }

    /**
     * The window hears events of this type until it leaves the stack.
     */
    public void registerEvent(int type) {
        EventDispatcher.register(type, this);
    }

    @Override
    public void onEventMessage(EventMessage msg) {
    }

    /** True once the window is leaving, hidden or detached (late callbacks check it). */
    public boolean closed;

    @Override
    public void notifyState(int state) {
        // Any of these three states marks the window closed, and notifyState never sets it back to
        // false.
        if (state == STATE_LEAVING || state == STATE_HIDDEN || state == STATE_DETACHED) {
            closed = true;
        }
        if (state == STATE_DETACHED) {
            // Event registrations made through registerEvent end only at detach, not when the
            // window starts leaving.
            EventDispatcher.unregister(this);
        }
        // Subclasses see the state after closed is already set.
        onStateChanged(state);
    }

    public void onStateChanged(int state) {
    }

    public void setEnableSwipeGesture(boolean enable) {
        swipeGesture = enable;
    }

    public void setEnablePopAnim(boolean enable) {
        if (!enable) {
            // Passing true keeps whatever popAnimation holds; it does not restore a cleared one.
            popAnimation = null;
        }
    }

    public void setPushAnimation(Animation animation) {
        pushAnimation = animation;
    }

    public void setPopAnimation(Animation animation) {
        popAnimation = animation;
    }

    public void setAutoHideBackWindow(boolean hide) {
        autoHideBackWindow = hide;
    }

    public void setPopAfterNextPushIn(boolean pop) {
        popAfterNextPushIn = pop;
    }

    public void setPopBackWindowAfterPushIn(boolean pop) {
        popBackWindowAfterPushIn = pop;
    }
}
