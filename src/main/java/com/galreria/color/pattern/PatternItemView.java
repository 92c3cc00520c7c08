/*
 * Draws one pattern cell. setItem loads the item's bitmap into a ScalableBitmapDrawable, tiling
 * images smaller than the cell and center-cropping larger ones. onDraw paints that drawable over
 * the whole view; when selected it adds a translucent overlay, the lock badge when both lock flags
 * allow it, and the MaskHelper mask on top. setRoundRadius and setOval change the drawable only
 * when one already exists, and setItem applies the current shape to each new drawable.
 */
package com.galreria.color.pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galreria.colors.R;
import com.galreria.widget.MaskHelper;

import drawable.ScalableBitmapDrawable;

import app.util.ResourceHelper;

class PatternItemView extends View implements MaskHelper.MaskedView {
    /**
     * Loaded once per view in the constructor and drawn at its natural size.
     */
    private final Bitmap lockIcon;

    /**
     * Must be set before setItem, because setItem compares the bitmap with it to choose tiling or
     * cropping.
     */
    private int itemSize;
    private boolean enableLock;

    private int roundRadius = 0;
    private boolean oval = false;
    private boolean selected = false;
    private boolean showLock = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final MaskHelper maskHelper = new MaskHelper();

    private PatternItem item;
    private ScalableBitmapDrawable drawable;

    public PatternItemView(Context context) {
        this(context, null);
    }

    public PatternItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The badge is allowed by default; setEnableLock can switch it off even for locked items.
        enableLock = true;

        maskHelper.attachView(this);
        maskHelper.setScaleType(MaskHelper.MaskScaleType.CENTER_INSIDE);
        maskHelper.setMaskDrawable(ResourceHelper.getDrawable(R.drawable.color_mask_checked));

        lockIcon = ResourceHelper.getBitmap(R.drawable.ads_lock_icon_round);

        // Translucent black (alpha 0x40 of 0xFF, about 25%) used to darken a selected cell.
        paint.setColor(0x40000000);
        paint.setStyle(Paint.Style.FILL);
    }

    public PatternItem getItem() {
        return item;
    }

    public void setEnableLock(boolean enableLock) {
        this.enableLock = enableLock;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * When the same item is rebound and a drawable already exists, only its selected and locked
     * flags are read again; the drawable is kept.
     */
    public void setItem(PatternItem item) {
        if (item == this.item && drawable != null) {
            this.selected = item.selected;
            showLock = item.locked;
            invalidate();
            return;
        }

        this.item = item;
        this.selected = item.selected;
        showLock = item.locked;

        // A different PatternItem object always builds a new drawable, even if it has the same
        // imageRes.
        Bitmap bitmap = ResourceHelper.getBitmap(item.imageRes);
        drawable = new ScalableBitmapDrawable(bitmap);

        // Images smaller than the cell are tiled instead of scaled up
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // With itemSize 120, a 64x200 bitmap is tiled because one side is too small, while a
        // 200x200 bitmap is center-cropped.
        if (w < itemSize || h < itemSize) {
            drawable.setScaleType(ImageView.ScaleType.FIT_XY);
            drawable.setTileModeX(Shader.TileMode.REPEAT);
            drawable.setTileModeY(Shader.TileMode.REPEAT);
        } else {
            drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // The shape setters skip unchanged values and only forward to an existing drawable, so the
        // new drawable has to be given the current shape here.
        drawable.setRoundRadius(roundRadius);
        drawable.setOval(oval);
    }

    public void setRoundRadius(int roundRadius) {
        // Returning on an unchanged value avoids a redraw on every bind, since the list pushes the
        // shape each time.
        if (this.roundRadius == roundRadius) {
            return;
        }
        this.roundRadius = roundRadius;
        if (drawable != null) {
            drawable.setRoundRadius(roundRadius);
        }
        invalidate();
    }

    public void setOval(boolean oval) {
        if (this.oval == oval) {
            return;
        }
        this.oval = oval;
        if (drawable != null) {
            drawable.setOval(oval);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (drawable != null) {
            // Bounds are reset on every draw so the drawable always fills the current view size.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        if (selected) {
            canvas.drawRoundRect(0, 0, w, h, roundRadius, roundRadius, paint);
            if (enableLock && showLock) {
                // The badge sits in the top-right corner: for a width of 120 and an icon 36 wide
                // it is drawn at x 84, y 0.
                int rw = lockIcon.getWidth();
                canvas.drawBitmap(lockIcon, w - rw, 0, null);
            }
            // The mask is drawn last so it lies over the overlay and the badge.
            maskHelper.draw(canvas);
        } else {
            if (enableLock && showLock) {
                int rw = lockIcon.getWidth();
                canvas.drawBitmap(lockIcon, w - rw, 0, null);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the mask scaled to the view whenever the view is resized.
        maskHelper.setSize(w, h);
    }
}
