/*
 * Draws a single bitmap into the drawable's bounds on each draw call. draw first clips to an oval
 * or a rounded rectangle. It then either fills the bounds through a BitmapShader when any tile
 * mode is set, or draws the bitmap through the matrix from computeMatrix, and finally restores the
 * canvas. The setters only store state and call invalidateSelf, and the shared paint carries the
 * alpha and the colour filter into both drawing paths.
 */
package drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a bitmap into its bounds with an ImageView-like scale type (FIT_XY, CENTER_CROP,
 * CENTER_INSIDE, else FIT_CENTER), optional tiling (tile modes: the bitmap repeats at its own
 * size), rounded corners or an oval clip, and a colour filter.
 */
public class ScalableBitmapDrawable extends Drawable {
    public final Bitmap bitmap;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * Null means no tiling on that axis; when only one axis is set, the other one clamps.
     */
    public Shader.TileMode tileModeX, tileModeY;
    /**
     * Eight values, an x radius and a y radius for each corner, clockwise from top-left, in the
     * order Path.addRoundRect expects.
     */
    public final float[] radii = new float[8];
    public boolean oval;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public ScalableBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidateSelf();
    }

    public void setTileModeX(Shader.TileMode mode) {
        tileModeX = mode;
        invalidateSelf();
    }

    public void setTileModeY(Shader.TileMode mode) {
        tileModeY = mode;
        invalidateSelf();
    }

    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner gets the same x and y radius, so the corners are circular arcs.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidateSelf();
    }

    public void setRoundRadius(int radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bitmap == null || bounds.isEmpty()) {
            return;
        }
        rect.set(bounds);
        // Saved so that restoreToCount undoes the clip.
        int save = canvas.save();
        clip.reset();
        // The oval takes priority over corner radii when both are set.
        if (oval) {
            clip.addOval(rect, Path.Direction.CW);
            canvas.clipPath(clip);
        } else if (radii[0] + radii[2] + radii[4] + radii[6] > 0) {
            clip.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        if (tileModeX != null || tileModeY != null) {
            Shader.TileMode mx = tileModeX != null ? tileModeX : Shader.TileMode.CLAMP;
            Shader.TileMode my = tileModeY != null ? tileModeY : Shader.TileMode.CLAMP;
            // The shader tiles the bitmap at its own size from the canvas origin; scaleType plays
            // no part on this path.
            paint.setShader(new BitmapShader(bitmap, mx, my));
            canvas.drawRect(rect, paint);
            // Cleared so the matrix path, which uses the same paint, does not draw with the
            // shader.
            paint.setShader(null);
        } else {
            canvas.drawBitmap(bitmap, computeMatrix(bounds), paint);
        }
        canvas.restoreToCount(save);
    }

    private Matrix computeMatrix(Rect bounds) {
        Matrix m = new Matrix();
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        // The scale that would fill each axis; for example, a 200x100 bitmap in 100x100 bounds
        // gives sx 0.5 and sy 1.
        float sx = bounds.width() / bw, sy = bounds.height() / bh;
        float s;
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            m.setScale(sx, sy);
            m.postTranslate(bounds.left, bounds.top);
            return m;
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // The larger factor covers both axes and overflows one; in the example s is 1, and 50
            // px extend past each side.
            s = Math.max(sx, sy);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // Like FIT_CENTER but never enlarges, so a 50x50 bitmap in 100x100 bounds stays at s =
            // 1.
            s = Math.min(1f, Math.min(sx, sy));
        } else {
            // FIT_CENTER and every other type fit the whole bitmap; in the example s is 0.5,
            // giving 100x50 centred 25 px down.
            s = Math.min(sx, sy);
        }
        m.setScale(s, s);
        // Centres the scaled bitmap within the bounds; negative offsets mean it overflows them.
        m.postTranslate(bounds.left + (bounds.width() - bw * s) / 2f, bounds.top + (bounds.height() - bh * s) / 2f);
        return m;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the clips and alpha can leave see-through pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells callers the drawable has no intrinsic size.
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }
}
