/*
 * Draws its image as a center-cropped rounded rectangle when given a bitmap, and falls back to
 * normal ImageView drawing for drawables. setImageBitmap puts the bitmap in a BitmapShader on the
 * paint and resets the matrix. onDraw then calls updateMatrix, which treats an identity matrix as
 * not yet computed and fills in the crop for the current size, and paints the shader through a
 * round rect whose corner radius comes from a dimension resource. setImageDrawable and
 * onSizeChanged clear or reset this state so the next draw uses the right source and crop.
 */
package com.galreria.photo.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtils;

public class PhotoRoundView extends AppCompatImageView {

    private BitmapShader shader;
    private Bitmap bitmap;
    private Paint paint;
    private DrawFilter drawFilter;

    private Matrix matrix = new Matrix();
    private RectF bounds = new RectF();

    private int radius;

    public PhotoRoundView(Context context) {
        this(context, null);
    }

    public PhotoRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        radius = ResourceUtils.getDimen(R.dimen.space_4);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing the bitmap makes onDraw hand off to the superclass, so the drawable is what
        // appears.
        bitmap = null;
        shader = null;
        // Null while the ImageView constructor sets a drawable from the layout's src.
        if (paint != null) {
            paint.setShader(null);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null or recycled bitmap is ignored, and the previous image stays in place.
        if (bm == null || bm.isRecycled()) {
            return;
        }

        bitmap = bm;
        matrix.reset();
        // The superclass is not given this bitmap, so drawing it relies entirely on this shader in
        // onDraw.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new crop.
        matrix.reset();
    }

    // Computes a center-crop matrix once per bitmap and size
    private void updateMatrix() {
        // A non-identity matrix means the crop is already computed for this bitmap and size.
        if (!matrix.isIdentity()) {
            return;
        }

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        int dw = getWidth();
        int dh = getHeight();

        // Before layout the size is zero, so the matrix stays identity and is computed on a later
        // draw.
        if (dw <= 0 || dh <= 0) {
            return;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float scale;
        float dx = 0;
        float dy = 0;

        // View 200x200 with a 400x300 bitmap: 80000 > 60000, so scale = 200/300 ≈ 0.667. Then dx
        // = (200 - 266.7) / 2 ≈ -33, which crops both sides equally.
        if (bitmapWidth * dh > dw * bitmapHeight) {
            scale = dh / (float) bitmapHeight;
            dx = (dw - bitmapWidth * scale) * 0.5f;
        } else {
            scale = dw / (float) bitmapWidth;
            dy = (dh - bitmapHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // Rounding the offset keeps the image on whole pixels.
        matrix.postTranslate(Math.round(dx), Math.round(dy));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            super.onDraw(canvas);
            return;
        }

        int dw = getWidth();
        int dh = getHeight();
        bounds.set(0, 0, dw, dh);
        updateMatrix();
        // The filter adds anti-aliasing and bitmap filtering to drawing on this canvas, which
        // smooths the scaled bitmap.
        canvas.setDrawFilter(drawFilter);
        canvas.save();
        // Setting the matrix on the shader maps bitmap pixels into view coordinates, so the round
        // rect shows the cropped region.
        shader.setLocalMatrix(matrix);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        canvas.restore();
    }
}
