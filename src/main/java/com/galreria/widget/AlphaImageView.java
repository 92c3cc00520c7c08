/*
 * Ties the view's alpha to its enabled and pressed state, updated each time the drawable state
 * changes.
 */
package com.galreria.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that dims itself while pressed or disabled.
 */
public class AlphaImageView extends AppCompatImageView {
    public AlphaImageView(Context context) {
        this(context, null);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled wins over pressed: 0.4 when disabled, 0.6 when pressed, otherwise fully opaque.
        setAlpha(!isEnabled() ? 0.4f : isPressed() ? 0.6f : 1f);
    }
}
