/*
 * Keeps the picked colour as HSV plus a separate alpha, in shared fields that the plane and the
 * sliders both read and write. A touch on any child rewrites those fields and calls update, which
 * repaints the preview and all children and, when asked, reports the new colour.
 * setLayoutOrientation rebuilds every child's layout params, so the children must already be added
 * when it runs.
 */
package com.galreria.color.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The colour picker body: a saturation/value plane, a hue slider and an optional alpha slider
 * (HSV + alpha). Every change is reported to the ColorChangeListener. Vertical layout stacks the
 * sliders under the plane; horizontal puts them beside it.
 */
public class ColorPickerLayout extends LinearLayout {
    /**
     * Hue in degrees 0..360, saturation and value 0..1; the start is hue 0, no saturation and full
     * value, which is white.
     */
    public final float[] hsv = {0f, 0f, 1f};
    /**
     * Ranges 0..255; getColor uses it only while hasAlpha is true.
     */
    public int alpha = 255;
    public boolean hasAlpha = true;
    public ColorChangeListener listener;
    public final PlaneView plane;
    public final SliderView hueSlider;
    public final SliderView alphaSlider;
    public final View preview;
    private final LinearLayout sliders;

    public ColorPickerLayout(Context context) {
        super(context);
        int gap = dp(8);
        plane = new PlaneView(context);
        hueSlider = new SliderView(context, true);
        alphaSlider = new SliderView(context, false);
        preview = new View(context);
        sliders = new LinearLayout(context);
        addView(plane);
        addView(sliders);
        sliders.addView(hueSlider);
        sliders.addView(alphaSlider);
        sliders.addView(preview);
        setPadding(gap, gap, gap, gap);
        // update(false) repaints without notifying, so building the picker reports no colour.
        setLayoutOrientation(PickerOrientation.Vertical);
        update(false);
    }

    private int dp(int v) {
        // Truncates: 7 dp at density 1.5 is 10.5, giving 10 px.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows color (hasAlpha false makes it opaque) and reports it, so a confirm without any change
     * returns this colour.
     */
    public void setPickerColor(int color, boolean hasAlpha) {
        this.hasAlpha = hasAlpha;
        Color.colorToHSV(color, hsv);
        // Without alpha, the stored alpha becomes 255 and the colour's own alpha is dropped.
        alpha = hasAlpha ? Color.alpha(color) : 255;
        update(true);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSlider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLayoutOrientation(PickerOrientation orientation) {
        // Anything but Horizontal, including null, gives the vertical layout.
        boolean vertical = orientation != PickerOrientation.Horizontal;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        sliders.setOrientation(vertical ? VERTICAL : HORIZONTAL);
        int size = dp(200), bar = dp(28), gap = dp(8);
        // Vertical puts the plane at full width and 200 dp tall with the sliders in a column
        // below; horizontal makes it a 200 dp square with the sliders as columns of the same
        // height beside it.
        plane.setLayoutParams(vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, size) : new LayoutParams(size, size));
        sliders.setLayoutParams(vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        for (View v : new View[]{hueSlider, alphaSlider, preview}) {
            // Each bar is 28 dp thick across its short side and is separated from the previous
            // view by an 8 dp margin.
            LayoutParams lp = vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, bar) : new LayoutParams(bar, LayoutParams.MATCH_PARENT);
            if (vertical) lp.topMargin = gap; else lp.leftMargin = gap;
            v.setLayoutParams(lp);
        }
    }

    public int getColor() {
        // Example: hsv {120, 1, 1} with alpha 128 gives 0x8000FF00; with hasAlpha false it gives
        // 0xFF00FF00.
        return Color.HSVToColor(hasAlpha ? alpha : 255, hsv);
    }

    void update(boolean notify) {
        // Every change repaints all three children, since each draws from the shared hsv and
        // alpha.
        preview.setBackgroundColor(getColor());
        plane.invalidate();
        hueSlider.invalidate();
        alphaSlider.invalidate();
        if (notify && listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    private static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    /** Saturation left to right, value top to bottom, for the current hue. */
    class PlaneView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

        PlaneView(Context context) {
            super(context);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(dp(2));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            if (w == 0 || h == 0) return;
            // Pure colour of the current hue at full saturation and value, which is the plane's
            // top-right corner.
            int hue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
            Shader sat = new LinearGradient(0, 0, w, 0, Color.WHITE, hue, Shader.TileMode.CLAMP);
            Shader val = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            // Multiplying the white-to-black vertical gradient by the white-to-hue horizontal one
            // gives each point the colour for its saturation and value.
            paint.setShader(new ComposeShader(val, sat, PorterDuff.Mode.MULTIPLY));
            canvas.drawRect(0, 0, w, h, paint);
            // The ring is black on light colours (value above 0.5) and white on dark ones.
            ring.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
            // Example: saturation 0.25 and value 0.8 on a 200 x 200 plane put the ring at (50,
            // 40).
            canvas.drawCircle(hsv[1] * w, (1 - hsv[2]) * h, dp(7), ring);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (getWidth() == 0 || getHeight() == 0) return false;
            hsv[1] = clamp01(event.getX() / getWidth());
            // The top edge is value 1 and the bottom value 0; touches beyond the edges are
            // clamped.
            hsv[2] = 1 - clamp01(event.getY() / getHeight());
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            update(true);
            return true;
        }
    }

    /** Hue (0..360) or alpha (0..255) along the long side. */
    class SliderView extends View {
        final boolean isHue;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        SliderView(Context context, boolean isHue) {
            super(context);
            this.isHue = isHue;
            mark.setStyle(Paint.Style.STROKE);
            mark.setStrokeWidth(dp(2));
        }

        private boolean horizontal() {
            // Direction comes from the view's shape: a view wider than tall, or square, runs along
            // x.
            return getWidth() >= getHeight();
        }

        private float position() {
            return isHue ? hsv[0] / 360f : alpha / 255f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            if (w == 0 || h == 0) return;
            boolean horizontal = horizontal();
            float len = horizontal ? w : h;
            int[] colors;
            if (isHue) {
                colors = new int[7];
                // Seven stops, one per 60 degrees, ending back at red.
                for (int i = 0; i < 7; i++) colors[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
                colors[6] = Color.RED;
            } else {
                int opaque = Color.HSVToColor(hsv);
                // Alpha gradient from the current colour fully transparent to fully opaque.
                colors = new int[]{opaque & 0x00FFFFFF, opaque};
            }
            paint.setShader(new LinearGradient(0, 0, horizontal ? len : 0, horizontal ? 0 : len, colors, null, Shader.TileMode.CLAMP));
            rect.set(0, 0, w, h);
            canvas.drawRect(rect, paint);
            // Example: hue 180 on a 300 px bar puts the 6 dp wide mark centred at 150 px.
            float p = position() * len;
            mark.setColor(Color.BLACK);
            if (horizontal) canvas.drawRect(p - dp(3), 0, p + dp(3), h, mark);
            else canvas.drawRect(0, p - dp(3), w, p + dp(3), mark);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float len = horizontal() ? getWidth() : getHeight();
            if (len == 0) return false;
            float f = clamp01((horizontal() ? event.getX() : event.getY()) / len);
            if (isHue) {
                // Capped below 360, so the far end is never stored as 360; f = 0.5 gives hue 180.
                hsv[0] = Math.min(359.9f, f * 360f);
            } else {
                // Example: f = 0.5 gives Math.round(127.5) = 128.
                alpha = Math.round(f * 255);
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            update(true);
            return true;
        }
    }
}
