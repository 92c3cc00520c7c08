/*
 * A full-size overlay that starts hidden. show makes it visible and raises it above its siblings,
 * and dismiss hides it. setProgress turns on the percent text, while showLoading hides that text
 * to leave only the spinner; both sit centred in the same spot. dismiss(boolean, Runnable) can
 * fade the alpha to zero before hiding, then resets the alpha so the next show is opaque.
 */
package com.galreria.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A covering layer with a spinner and a percent text; it swallows touches while shown.
 */
public class LoadingLayout extends FrameLayout {
    public final ProgressBar progressBar;
    public final TextView progressText;
    public int progress;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes the layer consume touches, so views beneath it get none while it
        // is shown.
        setClickable(true);
        // A semi-transparent black dim behind the spinner.
        setBackgroundColor(0x66000000);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressText = new TextView(context);
        progressText.setTextColor(0xffffffff);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(progressText, lp);
        progressText.setVisibility(GONE);
        setVisibility(GONE);
    }

    /** 0..100; shown as a percent text. */
    public void setProgress(int progress) {
        // Clamped to the range, so 130 shows 100% and -5 shows 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        progressText.setVisibility(VISIBLE);
        progressText.setText(this.progress + "%");
    }

    public int getProgress() {
        return progress;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Raises the layer above siblings that the parent added after it.
        bringToFront();
    }

    public void showLoading() {
        progressText.setVisibility(GONE);
        show();
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void hideLoading() {
        dismiss();
    }

    /** Hides (animated or not), then runs after (may be null) once hidden. */
    public void dismiss(boolean animate, Runnable after) {
        if (animate) {
            animate().alpha(0f).setDuration(200).withEndAction(() -> {
                // Restores full alpha after hiding, so a later show is not invisible.
                setAlpha(1f);
                dismiss();
                if (after != null) after.run();
            }).start();
        } else {
            dismiss();
            if (after != null) after.run();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
