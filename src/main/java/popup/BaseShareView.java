/*
 * Builds a full-screen translucent dialog whose only view is a dim frame. setContentView places
 * the caller's view in that frame, show and dismiss drive the dialog, and the dialog's show and
 * dismiss events are forwarded to the callback. Call setGravity before setContentView, because the
 * content's position is taken from gravity at that moment.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ui.dialog.DialogCallback;

/**
 * A popup panel: the content view sits in a full-screen dimmed frame shown in its own dialog
 * window. A tap on the dim area outside the content or the back key dismisses it.
 */
public class BaseShareView {
    public final Context context;
    public final Dialog dialog;
    public final FrameLayout container;
    public View contentView;
    public int gravity = Gravity.CENTER;
    public DialogCallback callback;

    public BaseShareView(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        // Dim colour drawn over whatever lies under the dialog.
        container.setBackgroundColor(0x99000000);
        // Only taps that land on the frame itself reach this listener, because the content is made
        // clickable and its taps stop there.
        container.setOnClickListener(v -> dismiss());
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing the window background and sizing the window to match the screen lets the
            // frame's dim cover the whole display.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // The callback is read when the event fires, so setCallback may come after construction as
        // long as it comes before show or dismiss.
        dialog.setOnShowListener(d -> {
            if (callback != null) {
                callback.onShow();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
    }

    public void setAnimationStyle(int style) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(style);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Replaces any earlier content view. Null params mean wrap content, and an unspecified gravity
     * takes the current gravity field; for example, Gravity.BOTTOM set first puts the panel at the
     * bottom edge.
     */
    public void setContentView(View view, FrameLayout.LayoutParams params) {
        if (contentView != null) {
            container.removeView(contentView);
        }
        contentView = view;
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            params.gravity = gravity;
        }
        // Taps on the content must not reach the dim frame, which dismisses.
        view.setClickable(true);
        container.addView(view, params);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Both show and dismiss do nothing when the dialog is already in that state, so repeated calls
     * change nothing.
     */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
