/*
 * Full-screen black window with a crop view filling the space above a bar of two buttons.
 * setupWindow must be called with a request before done is useful. The view scales the bitmap to
 * fit and keeps the frame in bitmap pixels; touches are converted into that space by removing the
 * offset and dividing by the scale. Done crops and forwards the result through the request's
 * callback only when the request, its callback and the result are all present. Both buttons then
 * dismiss the window.
 */
package com.galreria.photo.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.umeng.R;

import app.crop.CropRequest;
import base.BaseDialog;
import base.DialogHost;

/**
 * Crop window for HandlerMessages.MSG_CROP: shows the request's bitmap with a crop frame the user
 * drags (inside: move; near a corner: resize). Done hands the cropped bitmap to request.callback
 * and closes; cancel closes without a result.
 */
@SuppressLint("ViewConstructor")
public class CropWindow extends BaseDialog implements View.OnClickListener {
    public CropRequest request;
    public final CropView cropView;
    public final TextView doneButton;
    public final TextView cancelButton;

    public CropWindow(Context context, DialogHost host) {
        super(context, host, true);
        setBackgroundColor(Color.BLACK);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(context);
        // Zero height with weight 1 gives the crop view all the height left over after the button
        // bar.
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton = makeButton(context, R.string.cancel);
        doneButton = makeButton(context, R.string.sketch_crop_done);
        // Equal weights split the bar's width evenly between cancel and done.
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private TextView makeButton(Context context, int text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels; at a density of 2 this gives 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(this);
        return button;
    }

    public void setupWindow(CropRequest request) {
        this.request = request;
        // Setting a bitmap also resets the frame to its starting inset.
        cropView.setBitmap(request.bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            Bitmap cropped = cropView.crop();
            if (request != null && request.callback != null && cropped != null) {
                request.callback.bitmapReceived(cropped);
            }
        }
        // Runs for both buttons, so cancel closes without calling the callback.
        dismiss();
    }

    /**
     * Shows a bitmap fit-centred with a movable, resizable crop frame kept in bitmap coordinates.
     */
    public static class CropView extends View {
        public Bitmap bitmap;
        /** crop frame in bitmap pixels */
        public final RectF frame = new RectF();
        /**
         * Maps bitmap pixels to view pixels as view = offset + bitmap * scale; recomputed on every
         * draw.
         */
        public float scale = 1f, offsetX, offsetY;
        private final Paint dimPaint = new Paint();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF dst = new RectF();
        private int dragMode; // 0 none, 1 move, 2..5 corners tl, tr, bl, br
        /**
         * Last touch point in bitmap pixels, so move deltas are in bitmap pixels too.
         */
        private float lastX, lastY;

        public CropView(Context context) {
            super(context);
            // Semi-transparent black drawn over the parts of the picture outside the frame.
            dimPaint.setColor(0x99000000);
            linePaint.setColor(Color.WHITE);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            if (bitmap != null) {
                // starts at the middle 80% of the picture
                float w = bitmap.getWidth(), h = bitmap.getHeight();
                // For example, a 1000x500 bitmap gives a frame from (100, 50) to (900, 450).
                frame.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
            }
            invalidate();
        }

        private void layoutBitmap() {
            int vw = getWidth(), vh = getHeight();
            if (bitmap == null || vw == 0 || vh == 0) {
                return;
            }
            // Fit-centre: the smaller ratio keeps the whole bitmap visible. A 1080x1600 view and a
            // 2000x1000 bitmap give scale 0.54, offsetX 0 and offsetY (1600 - 540) / 2 = 530.
            scale = Math.min(vw * 1f / bitmap.getWidth(), vh * 1f / bitmap.getHeight());
            offsetX = (vw - bitmap.getWidth() * scale) / 2f;
            offsetY = (vh - bitmap.getHeight() * scale) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            // Laid out at draw time, so a change in view size is picked up without onSizeChanged.
            layoutBitmap();
            dst.set(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, dst, null);
            float l = offsetX + frame.left * scale, t = offsetY + frame.top * scale;
            float r = offsetX + frame.right * scale, b = offsetY + frame.bottom * scale;
            // Four rectangles dim the strip above, the strip below, and the left and right sides
            // between t and b, leaving the frame area clear.
            canvas.drawRect(dst.left, dst.top, dst.right, t, dimPaint);
            canvas.drawRect(dst.left, b, dst.right, dst.bottom, dimPaint);
            canvas.drawRect(dst.left, t, l, b, dimPaint);
            canvas.drawRect(r, t, dst.right, b, dimPaint);
            canvas.drawRect(l, t, r, b, linePaint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // No touch handling without a bitmap; the conversion below divides by scale, so a
            // non-positive scale is refused.
            if (bitmap == null || scale <= 0) {
                return false;
            }
            // Inverse of the mapping in onDraw: view coordinates become bitmap pixels.
            float x = (event.getX() - offsetX) / scale;
            float y = (event.getY() - offsetY) / scale;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragMode = hitTest(x, y);
                    lastX = x;
                    lastY = y;
                    // Returning false when the press misses both frame and corners means the rest
                    // of that gesture is not delivered here.
                    return dragMode != 0;
                case MotionEvent.ACTION_MOVE:
                    // With dragMode 0 no branch in moveFrame matches, so the frame stays put.
                    moveFrame(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                default:
                    // Up, cancel and every other action end the drag.
                    dragMode = 0;
                    return true;
            }
        }

        private int hitTest(float x, float y) {
            // A 24 dp touch margin converted to bitmap pixels; at density 3 and scale 0.5 it is
            // 144 bitmap pixels.
            float slop = 24 * getResources().getDisplayMetrics().density / scale;
            boolean left = Math.abs(x - frame.left) < slop, right = Math.abs(x - frame.right) < slop;
            boolean top = Math.abs(y - frame.top) < slop, bottom = Math.abs(y - frame.bottom) < slop;
            // Corners are tested before the inside check, so a press near a corner resizes rather
            // than moves; a press near an edge but away from corners falls through to move or
            // none.
            if (top && left) return 2;
            if (top && right) return 3;
            if (bottom && left) return 4;
            if (bottom && right) return 5;
            return frame.contains(x, y) ? 1 : 0;
        }

        /**
         * Moves the frame (mode 1) or one corner (modes 2-5), keeping it inside the bitmap and at
         * least 16 pixels on each side.
         */
        public void moveFrame(float dx, float dy) {
            float w = bitmap.getWidth(), h = bitmap.getHeight(), min = 16;
            if (dragMode == 1) {
                // Clamps the delta so the whole frame stays within 0..w and 0..h; for example,
                // with left at 10, a dx of -30 moves it only by -10.
                dx = Math.max(-frame.left, Math.min(dx, w - frame.right));
                dy = Math.max(-frame.top, Math.min(dy, h - frame.bottom));
                frame.offset(dx, dy);
                return;
            }
            // Each edge is clamped against the opposite edge with a gap of min; with right at 200,
            // left can reach at most 184.
            if (dragMode == 2 || dragMode == 4) frame.left = clamp(frame.left + dx, 0, frame.right - min);
            if (dragMode == 3 || dragMode == 5) frame.right = clamp(frame.right + dx, frame.left + min, w);
            if (dragMode == 2 || dragMode == 3) frame.top = clamp(frame.top + dy, 0, frame.bottom - min);
            if (dragMode == 4 || dragMode == 5) frame.bottom = clamp(frame.bottom + dy, frame.top + min, h);
        }

        private static float clamp(float v, float lo, float hi) {
            return Math.max(lo, Math.min(v, hi));
        }

        /** The part of the bitmap inside the frame, or null without a bitmap. */
        public Bitmap crop() {
            if (bitmap == null) {
                return null;
            }
            Rect r = new Rect();
            // Rounds to whole pixels, as createBitmap needs integer bounds.
            frame.round(r);
            // intersect trims r to the bitmap bounds when they overlap; when they don't overlap,
            // or nothing remains, the whole uncropped bitmap is returned.
            if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
                return bitmap;
            }
            return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        }
    }
}
