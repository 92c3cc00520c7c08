/*
 * Draws a hair clipper picture scaled into the view and switches a clipping state on or off when a
 * press and its release both land on the button. The first onDraw computes one image-to-view
 * matrix: onDraw draws through it, and hitsButton reads it back to place the button in view
 * coordinates. Each toggle plays a click from the view's own SoundPool. It also posts a task
 * through ThreadUtils that starts or stops the looping sound in ClipperController, and that task
 * rechecks clipping when it runs. Detaching turns clipping off, stops the controller and releases
 * the pool.
 */
package com.galreria.funny.hairclipper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galreria.funny.R;

import media.ClipperController;

import util.ThreadUtils;

import app.util.ResourceHelper;

public class HairClipperView extends View {

    public final ClipperController controller;
    public final SoundPool soundPool;
    public final int soundId;

    public final Matrix matrix = new Matrix();
    public final float[] matrixValues = new float[9];
    /**
     * Set once by fitToView and never cleared here, so the matrix from the first draw is kept for
     * every later draw.
     */
    public boolean laidOut = false;
    public final RectF buttonRect = new RectF();
    public boolean clipping = false;
    /**
     * True only while a gesture that began on the button is in progress; a release toggles only if
     * this is set.
     */
    public boolean touchDown = false;

    public final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Bitmap backgroundBitmap = ResourceHelper.getBitmap(R.drawable.back_clipper);
    public final Bitmap buttonOnBitmap = ResourceHelper.getBitmap(R.drawable.button_not_pressed);
    public final Bitmap buttonOffBitmap = ResourceHelper.getBitmap(R.drawable.button_pressed);
    public final Bitmap switchOnBitmap = ResourceHelper.getBitmap(R.drawable.switch_n);
    public final Bitmap switchOffBitmap = ResourceHelper.getBitmap(R.drawable.switch_p);

    public HairClipperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HairClipperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.controller = new ClipperController(context);

        // With one stream, a new play of the click can stop one that is still sounding.
        this.soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        this.soundId = this.soundPool.load(context, R.raw.clipper_buzz, 1);
    }

    /**
     * Clipping is cleared before the controller stops, so a start task still queued sees it off
     * and stops its own loop again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clipping = false;
        this.controller.stop();
        releaseSoundPool();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layout waits for the first draw because the view size is not known before the view has
        // been laid out.
        if (!this.laidOut) {
            fitToView();
        }

        canvas.setDrawFilter(this.drawFilter);

        canvas.save();
        canvas.concat(this.matrix);
        canvas.drawBitmap(this.backgroundBitmap, 0, 0, null);

        Bitmap buttonBitmap = (this.clipping ? this.buttonOnBitmap : this.buttonOffBitmap);
        Bitmap switchBitmap = (this.clipping ? this.switchOnBitmap : this.switchOffBitmap);
        // Offsets are in background-image pixels; hitsButton repeats 160,718 for the button, so
        // both places must change together.
        canvas.drawBitmap(buttonBitmap, 160, 718, null);
        canvas.drawBitmap(switchBitmap, 230, 910, null);

        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves are ignored, so a touch that slides off the button and back still toggles on
        // release; returning true keeps the rest of the gesture coming here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hitsButton(event.getX(), event.getY())) {
                    this.touchDown = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                handleRelease(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_CANCEL:
                this.touchDown = false;
                break;
        }
        return true;
    }

    /**
     * The click sounds at once on this thread, while controller work is posted through
     * ThreadUtils.
     */
    public final void handleRelease(float tx, float ty) {
        if (this.touchDown) {
            if (hitsButton(tx, ty)) {
                if (this.clipping) {
                    this.clipping = false;
                    playSound(this.soundId);
                    ThreadUtils.post(1, new Runnable() {
                        @Override
                        public void run() {
                            // Skips the stop if clipping was switched back on before this task
                            // ran.
                            if (!clipping)
                                controller.stop();
                        }
                    });
                } else {
                    this.clipping = true;
                    playSound(this.soundId);
                    ThreadUtils.post(1, new Runnable() {
                        @Override
                        public void run() {
                            // 循环播放剃须声
                            controller.play(R.raw.clipper_sound, true);
                            // If clipping went off while this task waited, the loop just started
                            // is stopped again.
                            if (!clipping)
                                controller.stop();
                        }
                    });
                }
            }
        }
        this.touchDown = false;
        postInvalidate();
    }

    /**
     * Width is 5/7 of the view and height follows the image ratio; when the view is relatively
     * wider than the image, height becomes 8/9 of the view instead. The image is centred
     * horizontally and bottom-aligned. Example: view 1080x1920 and image 700x1400 give 1512000 >
     * 1344000, so h=1706, w=853, scale about 1.22, x offset 113, y offset 214.
     */
    public final void fitToView() {
        this.laidOut = true;

        int vw = getWidth(), vh = getHeight();
        int iw = this.backgroundBitmap.getWidth(), ih = this.backgroundBitmap.getHeight();

        int w = vw * 5 / 7, h = w * ih / iw;
        if (vw * ih > vh * iw) {
            h = vh * 8 / 9;
            w = h * iw / ih;
        }

        float scale = w * 1.0f / iw;
        int deltaX = (vw - w) / 2;

        this.matrix.reset();
        this.matrix.postScale(scale, scale);
        this.matrix.postTranslate(deltaX, vh - h);
    }

    /**
     * Rebuilds the button rectangle in view coordinates from the current matrix, using MSCALE_X
     * for both axes and buttonOnBitmap's size in either state; translations are truncated to whole
     * pixels. Before the first draw the matrix is identity, so the rectangle sits at unscaled
     * image coordinates.
     */
    public final boolean hitsButton(float tx, float ty) {
        this.matrix.getValues(this.matrixValues);
        int mx = (int) this.matrixValues[Matrix.MTRANS_X], my = (int) this.matrixValues[Matrix.MTRANS_Y];
        float scale = this.matrixValues[Matrix.MSCALE_X];
        float bw = this.buttonOnBitmap.getWidth() * scale, bh = this.buttonOnBitmap.getHeight() * scale;

        float left = (int) (mx + 160 * scale), top = (int) (my + 718 * scale);
        this.buttonRect.set(left, top, bw + left, bh + top);

        return this.buttonRect.contains(tx, ty);
    }

    @SuppressWarnings("SameParameterValue")
    public final void playSound(int soundId) {
        try {
            // Left and right volume 1, priority 1, loop 0 to play once, rate 1; any exception is
            // dropped.
            this.soundPool.play(soundId, 1, 1, 1, 0, 1);
        } catch (Throwable ignored) {
        }
    }

    public final void releaseSoundPool() {
        try {
            this.soundPool.release();
        } catch (Throwable ignored) {
        }
    }

}
