package com.galreria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.galreria.framework.AppResources;
import com.galreria.util.ResourceUtils;

public class DialogButton extends Button {

    /**
     * Delegates so code-built buttons get the same styling.
     */
    public DialogButton(Context context) {
        this(context, null);
    }

    public DialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The size is applied as raw pixels; the one-argument setTextSize would read it as sp and
        // scale it again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(AppResources.DimenRes.space_16));
        setTextHighlightEnabled(false);
        setMinHeight(ResourceUtils.getDimen(AppResources.DimenRes.space_34));
        setBackgroundResource(AppResources.Drawables.material_button);
        int padding = ResourceUtils.getDimen(AppResources.DimenRes.space_10);
        // Vertical padding is zero, so the height comes from the minimum height set above.
        setPadding(padding, 0, padding, 0);
    }

    public void setTextHighlightEnabled(boolean enabled) {
        int color = enabled ? AppResources.ColorRes.dialog_button_highlight_text_color : AppResources.ColorRes.dialog_button_default_text_color;
        setTextColor(ResourceUtils.getColor(color));
    }
}
