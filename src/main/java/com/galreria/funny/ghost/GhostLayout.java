/*
 * Captures the frame layout's current look, children included, as a bitmap.
 */
package com.galreria.funny.ghost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GhostLayout extends FrameLayout {

    public GhostLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GhostLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Bitmap captureBitmap() {
        Bitmap bitmap = null;
        try {
            // RGB_565 keeps no alpha and uses two bytes per pixel. A zero width or height, as
            // before the first layout, makes createBitmap throw, and the method then returns null.
            // If draw throws instead, the partly drawn bitmap is still returned.
            bitmap = Bitmap.createBitmap(getWidth(),
                    getHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);
        } catch (Throwable t) {
            // Ignored!
        }
        return bitmap;
    }
}
