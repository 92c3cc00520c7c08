/*
 * Registers itself as its own platform change listener and turns those callbacks into Listener
 * calls. With notifyChangeAfterTracking off, every change is passed on with its fromUser flag.
 * With it on, changes during a drag and programmatic changes are dropped, and onStopTrackingTouch
 * reports the final progress once, as a user change.
 */
package com.galreria.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A seek bar whose listener gets (progress, fromUser); with notifyChangeAfterTracking set, a drag
 * reports once when the finger is lifted instead of on every move.
 */
public class SeekBar extends android.widget.SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {

    public interface Listener {
        void onProgressChanged(float progress, boolean fromUser);
    }

    public Listener listener;
    public boolean notifyChangeAfterTracking;
    /**
     * True from the start to the stop of a touch drag.
     */
    public boolean tracking;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setNotifyChangeAfterTracking(boolean afterTracking) {
        this.notifyChangeAfterTracking = afterTracking;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // During a drag with deferred reporting, the values in between are suppressed.
        if (notifyChangeAfterTracking && tracking) return;
        // Programmatic changes (setProgress) are not reported when only user changes count.
        if (!fromUser && notifyChangeAfterTracking) return;
        // The int progress widens to float for Listener.
        if (listener != null) listener.onProgressChanged(progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        tracking = false;
        // The single report for a deferred drag, always sent with fromUser true.
        if (notifyChangeAfterTracking && listener != null) listener.onProgressChanged(getProgress(), true);
    }
}
