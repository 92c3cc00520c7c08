/*
 * An Android Button styled for dialogs: both constructors run the same setup of text size, minimum
 * height, background, horizontal padding and default text color, and setTextHighlightEnabled later
 * swaps between default and highlight colors.
 */
package com.galreria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtils;

public class DialogButton extends Button {

    public DialogButton(Context context) {
        this(context, null);
    }

    public DialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // PX unit makes the dimension value count as raw pixels, with no further scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.space_16));
        setTextHighlightEnabled(false);
        setMinHeight(ResourceUtils.getDimen(R.dimen.space_34));
        setBackgroundResource(R.drawable.material_button);
        int padding = ResourceUtils.getDimen(R.dimen.space_10);
        // Vertical padding is zero, so the minimum height sets the button's height.
        setPadding(padding, 0, padding, 0);
    }

    public void setTextHighlightEnabled(boolean enabled) {
        int color = enabled ? R.color.dialog_button_highlight_text_color : R.color.dialog_button_default_text_color;
        setTextColor(ResourceUtils.getColor(color));
    }
}
