/*
 * Lays out a label, a weighted seek bar and a value label in one row, and maps the bar's
 * zero-based progress onto minValue..maxValue. curValue holds the value, and setCurValue and
 * applyRange keep the bar's progress at curValue minus minValue. A user drag arrives in
 * onProgressChanged, becomes setCurValue(min + progress, true) and reaches the listener; values
 * set in code and range changes are not reported.
 */
package com.galreria.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import widget.IndicatorType;

/**
 * A settings row: label, integer seek bar between min and max, and an optional value label.
 * The listener hears changes made by the user; setCurValue(int) only sets the value.
 */
public class SettingSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface SeekListener {
        void onSeek(float value, boolean fromUser);
    }

    public final TextView leftText;
    public final SeekBar seekBar;
    public final TextView valueText;
    /**
     * None hides the value label; only ValueInteger writes text into it.
     */
    public IndicatorType indicator = IndicatorType.None;
    public SeekListener listener;
    public int minValue = 0;
    public int maxValue = 100;
    public int curValue = 0;

    public SettingSeekBar(Context context) {
        this(context, null);
    }

    public SettingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueText = new TextView(context);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueText.setVisibility(GONE);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(this);
        // Applies the default 0..100 range, so the bar starts at progress 0.
        applyRange();
    }

    public void setLeftText(int resId) {
        leftText.setText(resId);
    }

    public void setValueIndicator(IndicatorType type) {
        indicator = type == null ? IndicatorType.None : type;
        // Any type but None shows the label, but updateValueText fills it only for ValueInteger.
        valueText.setVisibility(indicator == IndicatorType.None ? GONE : VISIBLE);
        updateValueText();
    }

    public void setSeekListener(SeekListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int max) {
        maxValue = max;
        applyRange();
    }

    public void setMinValue(int min) {
        minValue = min;
        applyRange();
    }

    public void setCurValue(int value) {
        setCurValue(value, false);
    }

    /**
     * Sets the value (clamped to the range); fromUser true also tells the listener.
     */
    public void setCurValue(int value, boolean fromUser) {
        curValue = clamp(value);
        // Progress is the offset from minValue; for example, range 10..50 with value 30 gives
        // progress 20 out of a max of 40.
        seekBar.setProgress(curValue - minValue);
        updateValueText();
        if (fromUser && listener != null) {
            listener.onSeek(curValue, true);
        }
    }

    public int getCurValue() {
        return curValue;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public final int clamp(int value) {
        // Orders the bounds first, so a min above the max still clamps to the span between them;
        // for example, min 50 and max 10 turn 70 into 50.
        int lo = Math.min(minValue, maxValue);
        int hi = Math.max(minValue, maxValue);
        return Math.max(lo, Math.min(hi, value));
    }

    public final void applyRange() {
        // The span of progress; a max below the min gives 0 instead of a negative maximum.
        seekBar.setMax(Math.max(0, maxValue - minValue));
        // Clamps the stored value again to the new range before moving the thumb.
        curValue = clamp(curValue);
        seekBar.setProgress(curValue - minValue);
        updateValueText();
    }

    public final void updateValueText() {
        if (indicator == IndicatorType.ValueInteger) {
            valueText.setText(String.valueOf(curValue));
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress set by setCurValue or applyRange also arrives here; returning early keeps it
        // from being reported as a user change.
        if (!fromUser) {
            return;
        }
        // For example, min 10 and progress 5 give 15, which is then reported with fromUser true.
        setCurValue(minValue + progress, true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
