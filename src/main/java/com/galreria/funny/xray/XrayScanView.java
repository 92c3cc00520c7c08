/*
 * Draws a timed scan animation: each onDraw advances the current phase from
 * SystemClock.uptimeMillis and calls invalidate to ask for the next frame while it runs. Scan
 * sweeps a line with a fading trail down and back up; PreAnalyze grows a backdrop from the top;
 * Analyze sweeps down once, uncovering the fitted image above the line; Done shows the whole
 * image. startAnimation tells the listener a phase began, and updateScanLine reports its end once
 * the repeat count runs out, whereas PreAnalyze passes straight into Analyze. All timing shares
 * startTime, where 0 means the next frame restarts the clock.
 */
package com.galreria.funny.xray;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.galreria.umeng.R;

import app.util.ResourceHelper;

import app.xray.ScanState;

public class XrayScanView extends View {
    public long startTime;
    public int scanDuration;
    /**
     * Passes left in the phase, counted down as each pass ends; the phase ends at 0. The
     * constructor's -1 never reaches 0, so passes repeat until setScanMode or setRepeatTime sets a
     * count.
     */
    public int repeatCount;
    public boolean animating, imageLayoutReady;
    public boolean boundsSet, scanDownward;
    public Drawable analyzeImage;
    public ScanListener listener;
    public ScanState scanMode;
    public final GradientDrawable gradient;
    public final int gradientHeight;
    public int scanLineY;
    public final int scanLineHeight;
    public int imageOffsetY;
    public int imageOffsetX;
    public final Rect scanRect, spareRect, revealRect;
    public final Paint scanPaint, backgroundPaint;

    public XrayScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XrayScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scanLineY = 0;
        scanRect = new Rect();
        scanDuration = 3000;
        startTime = 0;
        repeatCount = -1;
        scanMode = ScanState.Scan;
        boundsSet = false;
        animating = false;
        scanDownward = true;
        spareRect = new Rect();
        revealRect = new Rect();
        backgroundPaint = new Paint();

        scanPaint = new Paint();
        scanPaint.setAntiAlias(true);
        scanPaint.setColor(ResourceHelper.getColor(R.color.color_scan_color));
        gradientHeight = ResourceHelper.getDimensionPixelSize(R.dimen.space_160);
        scanLineHeight = ResourceHelper.getDimensionPixelSize(R.dimen.space_2);
        int lineColor = scanPaint.getColor();
        // The trail is the line colour at alpha 100 of 255, fading from fully transparent to it.
        int trailColor = Color.argb(100, Color.red(lineColor), Color.green(lineColor),
                Color.blue(lineColor));
        gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0, trailColor});
        gradient.setShape(GradientDrawable.RECTANGLE);
        backgroundPaint.setColor(Color.BLACK);
    }

    /**
     * Only Scan and PreAnalyze pass through here; startAnalyze does not, so Analyze runs with the
     * 10000 ms duration and count of 1 set for PreAnalyze.
     */
    private void setScanMode(ScanState scanMode) {
        this.scanMode = scanMode;
        int color;
        if (scanMode == ScanState.Scan) {
            color = ResourceHelper.getColor(R.color.color_scan_color);
            scanDuration = 3000;
            repeatCount = 2;
        } else {
            color = ResourceHelper.getColor(R.color.color_preanalyze_color);
            scanDuration = 10000;
            repeatCount = 1;
        }
        scanPaint.setColor(color);
        int trailColor = Color.argb(100, Color.red(color), Color.green(color), Color.blue(color));
        gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradient.setColors(new int[]{0, trailColor});
    }

    public final void updateScanLine() {
        if (startTime <= 0) {
            startTime = SystemClock.uptimeMillis();
        }
        long current = Math.abs(SystemClock.uptimeMillis() - startTime);
        if (current > scanDuration) {
            // With Scan's count of 2 the first pass flips direction and the second ends the phase;
            // a count of 1 ends it after one pass.
            if (repeatCount >= 0) {
                --repeatCount;
                if (repeatCount == 0) {
                    // No reset keeps scanMode, so onDraw keeps drawing the finished phase's image
                    // until the listener moves on.
                    stopAnimation(false);
                    if (listener != null) {
                        listener.onPhaseEnd(scanMode);
                    }
                    return;
                }
            }
            // The direction flips, so this frame draws the start of the new pass, where the
            // finished one ended; the next frame times the new pass from there.
            current = 0;
            startTime = 0;
            // 反转
            scanDownward = !scanDownward;
            gradient.setOrientation(scanDownward ? GradientDrawable.Orientation.TOP_BOTTOM :
                    GradientDrawable.Orientation.BOTTOM_TOP);
        }

        // The line overshoots the far edge by two thirds of the trail height. Example: trail 240
        // px, view 1000 px, so offset 160 and travel 1160; downward at 1500 of 3000 ms the line is
        // at 580 and ends at 1160, while upward it runs from 1000 to -160.
        int offset = gradientHeight * 2 / 3;
        int maxChanged;
        if (scanDownward) {
            maxChanged = getHeight() + offset;
            scanLineY = (int) (current * maxChanged / scanDuration);
        } else {
            maxChanged = getHeight() + offset;
            scanLineY = getHeight() - (int) (current * maxChanged / scanDuration);
        }
    }

    /**
     * Grows the backdrop from the top over 700 ms: at 350 ms in a 1000 px view it is 500 px tall.
     * Once full, startAnalyze resets the shared startTime so Analyze times its own pass.
     */
    public final void updateRevealRect() {
        if (startTime <= 0) {
            startTime = SystemClock.uptimeMillis();
        }
        long current = Math.abs(SystemClock.uptimeMillis() - startTime);
        final int duration = 700;
        if (current >= duration) {
            revealRect.set(0, 0, getWidth(), getHeight());
            startAnalyze();
        } else {
            int mask = (int) (current * getHeight() / duration);
            revealRect.set(0, 0, getWidth(), mask);
        }
    }

    public final void drawAnalyzeImage(Canvas canvas) {
        if (analyzeImage == null) {
            return;
        }
        if (!imageLayoutReady) {
            computeImageLayout();
        }
        canvas.save();
        // Only rows above the line show the image, so it is uncovered as the line moves down; Done
        // draws it whole.
        if (scanMode == ScanState.Analyze) {
            // 蒙版
            canvas.clipRect(0, 0, getWidth(), scanLineY);
        }
        canvas.translate(imageOffsetX, imageOffsetY);
        analyzeImage.draw(canvas);
        canvas.restore();
    }

    /**
     * Bounds are set once, from the width at the first draw. The trail sits above the line when
     * moving down and below it, flipped to BOTTOM_TOP, when moving up, so its strongest edge
     * always touches the line.
     */
    public final void drawScanLine(Canvas canvas) {
        if (!boundsSet) {
            boundsSet = true;
            gradient.setBounds(0, 0, getWidth(), gradientHeight);
            scanRect.set(0, 0, getWidth(), scanLineHeight);
        }
        canvas.save();
        canvas.translate(0, scanLineY);
        canvas.drawRect(scanRect, scanPaint);

        if (scanDownward) {
            canvas.translate(0, -gradientHeight);
        }
        gradient.draw(canvas);
        canvas.restore();
    }

    public final void computeImageLayout() {
        imageLayoutReady = true;
        // 相当于fit center
        int w = analyzeImage.getIntrinsicWidth();
        int h = analyzeImage.getIntrinsicHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Fits the image inside the view keeping its ratio, then centres it. Example: in a
        // 1000×1000 view a 400×200 image becomes 1000×500 at offset (0, 250), and a 200×400 one
        // becomes 500×1000 at offset (250, 0).
        if (w * 1.0f / h < viewWidth * 1.0f / viewHeight) {
            w = (int) (w * 1.0f / h * viewHeight);
            h = viewHeight;
        } else {
            h = (int) (viewWidth / (w * 1.0f / h));
            w = viewWidth;
        }
        imageOffsetY = (viewHeight - h) >> 1;
        imageOffsetX = (viewWidth - w) >> 1;
        analyzeImage.setBounds(0, 0, w, h);
    }

    public void finishScan() {
        scanMode = ScanState.Done;
        invalidate();
    }

    public final void startAnalyze() {
        scanMode = ScanState.Analyze;
        startAnimation();
    }

    public void startPreAnalyze() {
        setScanMode(ScanState.PreAnalyze);
        startAnimation();
    }

    public void startScan() {
        setScanMode(ScanState.Scan);
        startAnimation();
    }

    public final void startAnimation() {
        animating = true;
        scanLineY = 0;
        startTime = 0;
        scanDownward = true;
        invalidate();
        if (listener != null) {
            listener.onPhaseStart(scanMode);
        }
    }

    public void stop() {
        stopAnimation(true);
    }

    /**
     * false ends a phase naturally, keeping mode and line position; true returns to Idle, where
     * onDraw draws nothing.
     */
    public final void stopAnimation(boolean reset) {
        animating = false;
        startTime = 0;
        scanDownward = true;
        if (reset) {
            scanLineY = 0;
            scanMode = ScanState.Idle;
        }
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // PreAnalyze draws only the growing backdrop and asks for another frame, skipping image
        // and line.
        if (scanMode == ScanState.PreAnalyze) {
            updateRevealRect();
            canvas.drawRect(revealRect, backgroundPaint);
            invalidate();
            return;
        }
        if (scanMode == ScanState.Analyze || scanMode == ScanState.Done) {
            canvas.drawRect(revealRect, backgroundPaint);
            drawAnalyzeImage(canvas);
        }
        if (!animating) {
            return;
        }
        updateScanLine();
        // Checked again because updateScanLine may have ended the phase; a listener that started
        // the next phase from onPhaseEnd has set it true again.
        if (animating) {
            drawScanLine(canvas);
            invalidate();
        }
    }

    public void setAnalyzeImage(final Drawable analyzeImage) {
        imageLayoutReady = false;
        this.analyzeImage = analyzeImage;
    }

    /**
     * Does not call super, so the View background stays; the colour fills only revealRect.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setDuration(int duration) {
        this.scanDuration = duration;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * setScanMode overwrites this and the duration, so both last only until the next startScan or
     * startPreAnalyze.
     */
    public void setRepeatTime(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setScanColor(int color) {
        scanPaint.setColor(color);
        int trailColor = Color.argb(100, Color.red(color), Color.green(color), Color.blue(color));
        gradient.setColors(new int[]{0, trailColor});
    }

    /**
     * onPhaseStart comes from startAnimation, and onPhaseEnd from updateScanLine inside onDraw.
     */
    public interface ScanListener {
        void onPhaseStart(ScanState state);
        void onPhaseEnd(ScanState state);
    }
}
