/*
 * Builds a settings row of a label and one chip per integer value, and keeps the chip styles in
 * step with checkedValue. Each chip carries its value as its tag. refreshItems compares that tag
 * with checkedValue to paint the chip checked or plain, and every setter that changes colours,
 * radius, items or the check calls it. Taps go through onItemClick, which ignores the chip that is
 * already checked and reports fromUser true.
 */
package com.galreria.widget.settings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A settings row: label above a row of rounded chips, one per value, exactly one checked.
 * The listener hears taps on a chip; setRadioCheck only sets the checked value.
 */
public class SettingRadio extends LinearLayout {

    public interface RadioListener {
        void onRadioChecked(int value, boolean fromUser);
    }

    public final TextView leftText;
    public final LinearLayout itemsLayout;
    public final ArrayList<TextView> items = new ArrayList<>();
    public int[] values = new int[0];
    public int bgColor = 0xFFDDDDDD;
    public int checkedColor = 0xFF2A9E8C;
    public int roundRadius = 0;
    /**
     * Integer.MIN_VALUE matches no chip until setRadioCheck or a tap, so at first no chip is
     * painted checked.
     */
    public int checkedValue = Integer.MIN_VALUE;
    public RadioListener listener;

    public SettingRadio(Context context) {
        this(context, null);
    }

    public SettingRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        leftText = new TextView(context);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(HORIZONTAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftText(int resId) {
        leftText.setText(resId);
    }

    public void setRadioColors(int bgColor, int checkedColor) {
        this.bgColor = bgColor;
        this.checkedColor = checkedColor;
        refreshItems();
    }

    public void setRadioRoundRadius(int radius) {
        roundRadius = radius;
        refreshItems();
    }

    /**
     * One chip per value, titled by the same index of titleRes. equalWidth spreads the chips over
     * the row; otherwise they keep their own width.
     */
    public void setRadioItems(int[] values, int[] titleRes, boolean equalWidth) {
        // The array is copied, so later changes to the caller's array don't shift the values; null
        // gives no chips.
        this.values = values == null ? new int[0] : values.clone();
        itemsLayout.removeAllViews();
        items.clear();
        // 6dp in pixels, used as the inner padding and, halved, as the margin on each side of a
        // chip.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < this.values.length; i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            // A missing or short titleRes falls back to the number itself; for example, value 3
            // with no title shows "3".
            if (titleRes != null && i < titleRes.length) {
                item.setText(titleRes[i]);
            } else {
                item.setText(String.valueOf(this.values[i]));
            }
            // Captured on each pass of the loop, so each click lambda reports its own chip's
            // value.
            final int value = this.values[i];
            item.setTag(value);
            item.setOnClickListener(v -> onItemClick(value));
            // Weight 1 with zero width shares the row equally; for example, three chips each take
            // a third.
            LayoutParams lp = equalWidth
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = pad / 2;
            itemsLayout.addView(item, lp);
            items.add(item);
        }
        refreshItems();
    }

    public void setRadioListener(RadioListener listener) {
        this.listener = listener;
    }

    public void setRadioCheck(int value) {
        // Does not call the listener; a value that has no chip leaves every chip unchecked.
        checkedValue = value;
        refreshItems();
    }

    public int getCheckedValue() {
        return checkedValue;
    }

    /**
     * The chip showing value, or null.
     */
    public View getItemView(int value) {
        for (TextView item : items) {
            // Boxes value to compare it with the Integer tag; if two chips share a value, the
            // first one is returned.
            if (Integer.valueOf(value).equals(item.getTag())) {
                return item;
            }
        }
        return null;
    }

    public final void onItemClick(int value) {
        // A tap on the chip that is already checked changes nothing and is not reported.
        if (value == checkedValue) {
            return;
        }
        checkedValue = value;
        refreshItems();
        if (listener != null) {
            listener.onRadioChecked(value, true);
        }
    }

    public final void refreshItems() {
        for (TextView item : items) {
            boolean checked = Integer.valueOf(checkedValue).equals(item.getTag());
            // Each chip gets its own drawable, because a single shared instance could hold only
            // one colour.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(roundRadius);
            bg.setColor(checked ? checkedColor : bgColor);
            item.setBackground(bg);
            item.setSelected(checked);
            item.setTextColor(checked ? 0xFFFFFFFF : 0xFF333333);
        }
    }
}
