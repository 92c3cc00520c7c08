/*
 * Draws a single swatch as stacked layers: an optional tiled transparent_bg bitmap, a solid or
 * gradient fill, a bitmap, a stroke outline, an optional mask and a check mark. Setters store
 * state and null the cached GradientDrawables. onDraw calls updateFillDrawable and
 * updateStrokeDrawable, which rebuild a drawable only when its cache is null, then paints each
 * layer over the full view bounds in that order. A colour fill and a bitmap exclude each other,
 * because setting one clears the other through clearDrawables. The corner radii and the oval flag
 * shape the fill, stroke, background and bitmap layers alike.
 */
package com.galreria.color.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galreria.colors.R;

import app.util.ResourceHelper;

import drawable.ScalableBitmapDrawable;

public class ColorView extends View {
    public final Paint paint;
    /**
     * Fill colours: one entry gives a solid fill, two or more give a gradient along orientation,
     * and null or empty gives no fill.
     */
    public int[] colors;
    public ScalableBitmapDrawable bitmapDrawable;
    public ScalableBitmapDrawable checkDrawable;
    public Drawable strokeDrawable;
    public ScalableBitmapDrawable transparentBgDrawable;
    public Drawable fillDrawable;
    public boolean oval;
    /**
     * Per-corner radii in pixels; setRoundRadius sets all four to the same value.
     */
    public int radiusTopLeft;
    public int radiusTopRight;
    public int radiusBottomRight;
    public int radiusBottomLeft;
    public boolean strokeEnabled = true;
    public int strokeColor = 0x40000000;
    public int strokeWidth = 1;
    public boolean checked = false;
    public boolean maskEnabled = false;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    public Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    public Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
    public ColorFilter colorFilter;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0x40000000);
    }

    /**
     * true drops the fill and its colours, false drops the bitmap. setBitmap passes true, and the
     * colour setters pass false.
     */
    public final void clearDrawables(boolean clearFill) {
        if (clearFill) {
            fillDrawable = null;
            colors = null;
        } else {
            bitmapDrawable = null;
        }
    }

    /**
     * Builds the fill lazily and caches it; setters that change colours, shape or radii null
     * fillDrawable so the next onDraw rebuilds it. An empty array clears the fill before colors[0]
     * is ever read.
     */
    public final void updateFillDrawable() {
        if (colors == null || colors.length == 0) {
            fillDrawable = null;
            return;
        }
        if (fillDrawable != null) {
            return;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        if (colors.length > 1) {
            gradientDrawable.setColors(colors);
        } else {
            gradientDrawable.setColor(colors[0]);
        }
        gradientDrawable.setOrientation(orientation);
        // GradientDrawable takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left; setRoundRadius(8) yields eight entries of 8.
        float[] radii = new float[8];
        radii[0] = radiusTopLeft;
        radii[1] = radiusTopLeft;
        radii[2] = radiusTopRight;
        radii[3] = radiusTopRight;
        radii[4] = radiusBottomRight;
        radii[5] = radiusBottomRight;
        radii[6] = radiusBottomLeft;
        radii[7] = radiusBottomLeft;
        gradientDrawable.setCornerRadii(radii);
        if (oval) {
            gradientDrawable.setShape(GradientDrawable.OVAL);
        } else {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        }

        this.fillDrawable = gradientDrawable;
    }

    /**
     * Turning the stroke off only stops the rebuild. setEnableStroke(false) has already nulled
     * strokeDrawable, so onDraw finds nothing to draw.
     */
    public final void updateStrokeDrawable() {
        if (!strokeEnabled) {
            return;
        }
        // Rebuilt only after setEnableStroke, setStrokeColor or setStrokeWidth null it.
        if (strokeDrawable != null) {
            return;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Only a stroke is set, so this drawable has no fill and the layers beneath it stay
        // visible.
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        float[] radii = new float[8];
        radii[0] = radiusTopLeft;
        radii[1] = radiusTopLeft;
        radii[2] = radiusTopRight;
        radii[3] = radiusTopRight;
        radii[4] = radiusBottomRight;
        radii[5] = radiusBottomRight;
        radii[6] = radiusBottomLeft;
        radii[7] = radiusBottomLeft;
        gradientDrawable.setCornerRadii(radii);

        if (oval) {
            gradientDrawable.setShape(GradientDrawable.OVAL);
        } else {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        }

        this.strokeDrawable = gradientDrawable;
    }

    /**
     * Gradient colours with stop positions. The positions are not applied (GradientDrawable takes
     * them only from API 29); the colours spread evenly from left to right.
     */
    public void setColors(int[] colors, float[] positions) {
        setColors(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

    /** Removes the colour fill, like setColors(null); the drawable argument is not used. */
    public void setGradientDrawable(GradientDrawable drawable) {
        setColors((GradientDrawable.Orientation) null);
    }

    /**
     * A null orientation falls back to LEFT_RIGHT. Null or empty colours leave any bitmap in place
     * and only remove the fill, while non-empty colours remove the bitmap. Nulling fillDrawable
     * makes updateFillDrawable rebuild with the new colours and orientation.
     */
    public void setColors(GradientDrawable.Orientation orientation, int... colors) {
        if (orientation == null) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }

        if (colors != null && colors.length > 0) {
            clearDrawables(false);
        }

        fillDrawable = null;
        this.orientation = orientation;
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // draw background
        if (transparentBgDrawable != null) {
            transparentBgDrawable.setBounds(0, 0, width, height);
            transparentBgDrawable.draw(canvas);
        }

        updateFillDrawable();
        if (fillDrawable != null) {
            fillDrawable.setBounds(0, 0, width, height);
            fillDrawable.draw(canvas);
        }

        if (bitmapDrawable != null) {
            bitmapDrawable.setBounds(0, 0, width, height);
            bitmapDrawable.draw(canvas);
        }

        updateStrokeDrawable();
        if (strokeDrawable != null) {
            strokeDrawable.setBounds(0, 0, width, height);
            strokeDrawable.draw(canvas);
        }

        // The mask uses the shared paint and is drawn after the stroke, so it covers the fill, the
        // bitmap and the outline.
        if (maskEnabled) {
            if (oval) {
                canvas.drawOval(0, 0, width, height, paint);
            } else {
                canvas.drawRoundRect(0, 0, width, height, radiusTopLeft, radiusTopRight, paint);
            }
        }

        // If no check icon was supplied, the default color_mask_checked bitmap is loaded on the
        // first checked draw and kept afterwards.
        if (checked) {
            if (checkDrawable == null) {
                Bitmap bitmap = ResourceHelper.getBitmap(R.drawable.color_mask_checked);
                checkDrawable = new ScalableBitmapDrawable(bitmap);
                checkDrawable.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            checkDrawable.setBounds(0, 0, width, height);
            checkDrawable.draw(canvas);
        }
    }

    public void setBitmap(int resId) {
        setBitmap(ResourceHelper.getBitmap(resId));
    }

    /**
     * The bitmap drawable takes the current scale type, tile modes, radii, oval flag and colour
     * filter when it is created; later setters change it only where they forward to
     * bitmapDrawable. Passing null removes only the bitmap and keeps any fill.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            clearDrawables(true);
            bitmapDrawable = new ScalableBitmapDrawable(bitmap);
            bitmapDrawable.setScaleType(scaleType);
            bitmapDrawable.setTileModeX(tileModeX);
            bitmapDrawable.setTileModeY(tileModeY);
            bitmapDrawable.setCornerRadii(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
            bitmapDrawable.setOval(oval);
            bitmapDrawable.setColorFilter(colorFilter);
        } else {
            bitmapDrawable = null;
        }
        invalidate();
    }

    /**
     * A null icon leaves the current check drawable in place, so a holder passing a null checkIcon
     * keeps the previous mark or the default one.
     */
    public void setCheckIcon(Bitmap icon) {
        if (icon == null) {
            return;
        }
        checkDrawable = new ScalableBitmapDrawable(icon);
        checkDrawable.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Always gives a solid fill: it clears the bitmap and wraps color in a one-element array, so
     * setColor(c) draws one flat colour with no gradient.
     */
    public void setColor(int color) {
        clearDrawables(false);
        fillDrawable = null;
        colors = new int[]{color};
        invalidate();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        if (bitmapDrawable != null) {
            bitmapDrawable.setColorFilter(colorFilter);
        }
    }

    public void setEnableChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setEnableMask(boolean enabled) {
        this.maskEnabled = enabled;
    }

    /**
     * Nulling the cached stroke makes the next draw rebuild it, or skip it when the stroke is off.
     */
    public void setEnableStroke(boolean enable) {
        strokeDrawable = null;
        strokeEnabled = enable;
        invalidate();
    }

    /**
     * The background drawable is recreated on every enabled call and takes the current radii and
     * oval flag; because bind calls this on each rebind, the bitmap is fetched through
     * ResourceHelper each time.
     */
    public void setEnableTransparentBg(boolean enabled) {
        if (enabled) {
            Bitmap bitmap = ResourceHelper.getBitmap(R.drawable.transparent_bg);
            transparentBgDrawable = new ScalableBitmapDrawable(bitmap);
            transparentBgDrawable.setTileModeX(Shader.TileMode.REPEAT);
            transparentBgDrawable.setTileModeY(Shader.TileMode.REPEAT);
            transparentBgDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
            transparentBgDrawable.setCornerRadii(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
            transparentBgDrawable.setOval(oval);
        } else {
            transparentBgDrawable = null;
        }
        invalidate();
    }

    /**
     * Nulls the fill cache so the fill is rebuilt in the new shape, and forwards the flag to any
     * existing bitmap and background drawables.
     */
    public void setOval(boolean enable) {
        fillDrawable = null;
        oval = enable;
        if (bitmapDrawable != null) {
            bitmapDrawable.setOval(enable);
        }
        if (transparentBgDrawable != null) {
            transparentBgDrawable.setOval(enable);
        }
        invalidate();
    }

    /**
     * All four corners get the same radius; the fill is rebuilt on the next draw, and any existing
     * bitmap and background drawables are updated in place.
     */
    public void setRoundRadius(int radius) {
        fillDrawable = null;
        this.radiusTopRight = radius;
        this.radiusTopLeft = radius;
        this.radiusBottomRight = radius;
        this.radiusBottomLeft = radius;
        if (bitmapDrawable != null) {
            bitmapDrawable.setRoundRadius(radius);
        }
        if (transparentBgDrawable != null) {
            transparentBgDrawable.setRoundRadius(radius);
        }
        invalidate();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        if (bitmapDrawable != null) {
            bitmapDrawable.setScaleType(scaleType);
        }
    }

    /**
     * A new stroke colour takes effect only when strokeDrawable is rebuilt, so the cache is
     * dropped here.
     */
    public void setStrokeColor(int color) {
        strokeDrawable = null;
        strokeColor = color;
        invalidate();
    }

    /**
     * A new width applies only to a rebuilt stroke, so nulling the cache lets the next onDraw pick
     * it up.
     */
    public void setStrokeWidth(int width) {
        strokeDrawable = null;
        strokeWidth = width;
        invalidate();
    }
}
