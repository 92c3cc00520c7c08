/*
 * Image view that turns a press-and-hold into a timed scan and reports it through ScanListener. A
 * press while IDLE calls onStart and arms a timeout. The view changes its own state only when the
 * owner calls startScanning, setWaiting or reset, so the listener has to drive those. While
 * SCANNING, onDraw sweeps a scan-line bitmap up and down inside the inscribed circle and vibrates
 * at each turn. A 4-second hold, ended by release or timeout, reports onComplete; an earlier
 * release or a cancelled gesture reports onCancel.
 */
package com.galreria.funny.detector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.galreria.funny.R;

import app.util.ResourceHelper;

public class FingerPrintView extends AppCompatImageView {

    /**
     * In WAITING and SCANNING, handleTouchDown ignores presses; onDraw adds the scan line only in
     * SCANNING.
     */
    public ScanState state = ScanState.IDLE;
    public boolean scanDirectionDown = true;

    public Bitmap scanBitmap;
    public Rect scanRect = new Rect();
    /**
     * Set by startScanning; handleTouchUp measures the 4000 ms hold from here, while each 500 ms
     * sweep is timed from lastToggleTime.
     */
    public long scanStartTime;
    public long lastToggleTime;
    public ScanListener listener;

    public FingerPrintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerPrintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScanListener {
        void onStart();

        void onComplete();

        void onCancel();
    }

    public enum ScanState {
        IDLE, WAITING, SCANNING
    }

    public void reset() {
        state = ScanState.IDLE;
        invalidate();
    }

    public void startScanning() {
        state = ScanState.SCANNING;
        scanDirectionDown = true;
        if (scanBitmap == null) {
            // Loaded on the first scan only and reused by later scans.
            scanBitmap = ResourceHelper.getBitmap(R.drawable.yy_fp_scan_line);
        }
        scanStartTime = lastToggleTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setWaiting() {
        state = ScanState.WAITING;
        invalidate();
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (state) {
            case SCANNING:
                super.onDraw(canvas);
                drawScanBitmap(canvas);
                break;
            case IDLE:
                super.onDraw(canvas);
                break;
            case WAITING:
                super.onDraw(canvas);
                break;
            default:
        }
    }

    /**
     * Places the line by the time since the last direction change. Under 500 ms it draws at the
     * matching height; at 500 ms or more that frame draws nothing, flips direction, vibrates and
     * restarts the sweep.
     */
    public final void drawScanBitmap(Canvas canvas) {
        if (scanBitmap == null) return;
        canvas.save();
        long now = SystemClock.uptimeMillis();
        long elapsed = Math.abs(now - lastToggleTime);
        if (elapsed >= 500) {
            lastToggleTime = now;
            scanDirectionDown = !scanDirectionDown;
            vibrate();
        } else {
            final int bitmapHeight = scanBitmap.getHeight();
            final int bitmapHalfWidth = scanBitmap.getWidth() / 2;
            final int w = getWidth();
            final int h = getHeight();
            // elapsed is under 500 here, so the int cast is safe. With h=400 and elapsed=250, dy is
            // 200 in either direction.
            int dy = scanDirectionDown ? (int) elapsed * h / 500 : h - (int) elapsed * h / 500;
            // half chord of the circle inscribed in the view at height dy
            int halfClipWidth = (int) Math.sqrt(Math.pow(h / 2, 2) - Math.pow(Math.abs(dy - h / 2), 2));
            // The bitmap is stretched to the chord width and keeps its own height. With w=h=400
            // and dy=100, halfClipWidth is sqrt(200² − 100²) ≈ 173, so the rect is 346 wide and
            // the translate shifts it 27 px to center it.
            scanRect.set(0, 0, halfClipWidth + halfClipWidth, bitmapHeight);
            canvas.translate((w - (halfClipWidth + halfClipWidth)) / 2f, dy);
            canvas.drawBitmap(scanBitmap, null, scanRect, null);
        }
        canvas.restore();
        // The 50 ms redraw loop continues only while onDraw is in SCANNING, so reset or setWaiting
        // ends it.
        postInvalidateDelayed(50);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelScan();
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp();
                break;
            default:
        }
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN, so UP
        // and CANCEL reach it.
        return true;
    }

    public final void handleTouchDown() {
        if (state == ScanState.WAITING || state == ScanState.SCANNING) return;
        if (listener != null) listener.onStart();
        removeCallbacks(timeoutTask);
        // Armed just past the 4000 ms hold threshold; removing the earlier copy keeps one timeout
        // pending.
        postDelayed(timeoutTask, 4001);
    }

    public final void handleTouchUp() {
        if (state != ScanState.SCANNING) return;
        // < 4s, cancel
        if (SystemClock.uptimeMillis() - scanStartTime < 4000) {
            cancelScan();
            return;
        }
        // Dropped so onComplete is not reported a second time.
        removeCallbacks(timeoutTask);
        if (listener != null) listener.onComplete();
    }

    /**
     * The SCANNING check keeps this silent after reset or setWaiting, or when the owner never
     * started the scan.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (state == ScanState.SCANNING && listener != null) {
                listener.onComplete();
            }
        }
    };

    public final void cancelScan() {
        // Removed even when not scanning, so a press that never reached SCANNING leaves nothing
        // pending.
        removeCallbacks(timeoutTask);
        if (state != ScanState.SCANNING) return;
        if (listener != null) listener.onCancel();
    }
}
