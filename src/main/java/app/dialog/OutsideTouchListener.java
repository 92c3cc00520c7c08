/*
 * Forwards touches outside a dialog's content area to the Dialog itself. The constructor keeps the
 * decor rectangle's top-left corner and the scaled window touch slop; onTouch adds that origin to
 * the content view's current position to get absolute bounds, lets touches inside pass, and hands
 * an edited copy of any other touch to Dialog.onTouchEvent, returning its result.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Used to detect user taps on the area outside the dialog (outside window decor)
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OutsideTouchListener implements View.OnTouchListener {
    @NonNull
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect decorRect) {
        this.dialog = dialog;
        left = decorRect.left;
        top = decorRect.top;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(dialog.getContext());
        touchSlop = viewConfiguration.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {
        View contentView = view.findViewById(android.R.id.content);
        // Absolute location of dialog's content view
        int startX = left + contentView.getLeft();
        int endX = startX + contentView.getWidth();
        int startY = top + contentView.getTop();
        int endY = startY + contentView.getHeight();
        RectF contentRect = new RectF(startX, startY, endX, endY);
        // Check if coordinates are out-of-bounds
        if (contentRect.contains(event.getX(), event.getY())) {
            return false;
        }
        // Edits go to a copy, so the event passed in stays unchanged.
        MotionEvent clonedEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clonedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Before Android P the copy becomes ACTION_DOWN at (-touchSlop-1, -touchSlop-1), e.g.
        // (-17, -17) for a slop of 16, one pixel past the slop margin on both axes; this overrides
        // any ACTION_OUTSIDE set just above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            clonedEvent.setAction(MotionEvent.ACTION_DOWN);
            clonedEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        view.performClick();
        return dialog.onTouchEvent(clonedEvent);
    }
}
