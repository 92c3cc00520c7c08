/*
 * Holds a mask drawable, a scale type and a target size, and paints the mask when the owning view
 * calls draw. Every setter invalidates the attached view so the change shows. Invalidation happens
 * only after attachView, and nothing is drawn until setSize gives a positive size.
 */
package com.galreria.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws a mask drawable (e.g. a "checked" overlay) over a view: centred inside the view's size
 * (CENTER_INSIDE keeps its own size when it fits) or stretched over it (FIT_XY).
 */
public class MaskHelper {
    public enum MaskScaleType {CENTER_INSIDE, FIT_XY}

    /** A view that draws a MaskHelper. */
    public interface MaskedView {
    }

    public View view;
    public Drawable mask;
    public MaskScaleType scaleType = MaskScaleType.CENTER_INSIDE;
    public int width, height;

    public void attachView(View view) {
        this.view = view;
    }

    public void setScaleType(MaskScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    public void setMaskDrawable(Drawable mask) {
        this.mask = mask;
        invalidate();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidate();
    }

    private void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn until a mask and a positive size are both set.
        if (mask == null || width <= 0 || height <= 0) {
            return;
        }
        if (scaleType == MaskScaleType.FIT_XY) {
            mask.setBounds(0, 0, width, height);
        } else {
            // A drawable without an intrinsic size, such as a colour, is treated as the full
            // target size.
            int mw = mask.getIntrinsicWidth() > 0 ? mask.getIntrinsicWidth() : width;
            int mh = mask.getIntrinsicHeight() > 0 ? mask.getIntrinsicHeight() : height;
            // Scales down only, never up; a 100x100 mask in a 60x80 area gives s = 0.6, a 60x60
            // mask placed at left 0, top 10.
            float s = Math.min(1f, Math.min(width / (float) mw, height / (float) mh));
            int dw = Math.round(mw * s), dh = Math.round(mh * s);
            int left = (width - dw) / 2, top = (height - dh) / 2;
            mask.setBounds(left, top, left + dw, top + dh);
        }
        mask.draw(canvas);
    }
}
