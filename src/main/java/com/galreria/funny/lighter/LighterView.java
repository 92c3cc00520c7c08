/*
 * Draws a flip-top lighter and drives it from touch and the accelerometer. One matrix, computed on
 * the first draw, maps the lighter's image coordinates into the view, and the hit tests and angle
 * helpers read it back to convert touches. The lid moves through LidState: dragging it sets
 * lidAngle between 0 and -135 degrees, and a release settles it or animates it to an end. Tilting
 * the device far enough along x also opens or closes it. With the lid open, turning the wheel at
 * least 5 degrees shows a brief flame and sometimes smoke, and sensor readings lean and stretch
 * the smoke.
 */
package com.galreria.funny.lighter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galreria.funny.R;

import app.lighter.LighterInfo;

import app.util.ResourceHelper;

import java.util.Random;

public class LighterView extends View {

    /**
     * Scratch array that touchAngle, lidAngleAt, hitsLid and hitsWheel fill from matrix on every
     * call.
     */
    public final float[] matrixValues = new float[9];
    public final RectF hitRect = new RectF();
    public final Matrix matrix = new Matrix();
    public final Matrix smokeMatrix = new Matrix();
    /**
     * Closed and Opened are rest states and the only ones from which a lid touch can begin;
     * Opening and Closing last through a finger drag, and OpenedAnim and ClosedAnim last while
     * animateLid runs.
     */
    public LidState lidState = LidState.Closed;
    /**
     * Idle, then Touched once the wheel is grabbed, then Active after a strike; it returns to Idle
     * only on release, so one drag strikes at most once.
     */
    public TouchState touchState = TouchState.Idle;
    public boolean flashing = false;
    public boolean smoking = false;
    public boolean laidOut = false;

    /**
     * Angle of the touch around the lid hinge at touch down; a drag moves the lid by how far this
     * angle changes.
     */
    public float touchStartAngle;
    /**
     * Wheel rotation kept between drags; swingAngle holds the current drag's share and is folded
     * in on release.
     */
    public float baseAngle;
    public float grabAngle;
    public float swingAngle;
    /**
     * Canvas rotation of the lid about its hinge: 0 is shut and -135 fully open, and drags and
     * animations stay within that range.
     */
    public float lidAngle;

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings with fewer than three values are ignored.
            if (event != null && event.values != null && event.values.length >= 3) {
                sensorValues.x = event.values[0];
                sensorValues.y = event.values[1];
                sensorValues.z = event.values[2];
                updateLidState();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * static resources
     */

    public final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // 通过setupView改变
    public Bitmap bodyBitmap = ResourceHelper.getBitmap(R.drawable.lighter_z3);
    public final Bitmap capBitmap = ResourceHelper.getBitmap(R.drawable.lighter_z9);
    /**
     * Body and lid may be swapped by setupView; the other bitmaps stay fixed.
     */
    public Bitmap lidBitmap = ResourceHelper.getBitmap(R.drawable.lighter_z6);
    public final Bitmap wheelBitmap = ResourceHelper.getBitmap(R.drawable.lighter_z8);
    public final Bitmap smokeBitmap = ResourceHelper.getBitmap(R.drawable.lighter_z5);
    public final Bitmap flameBitmap = ResourceHelper.getBitmap(R.drawable.lighter_z12);
    /**
     * The wheel is drawn with its corner at 191,57, so its centre is that corner plus half its
     * size; drawWheel spins it about this point.
     */
    public final int wheelCenterX = 191 + this.wheelBitmap.getWidth() / 2;
    public final int wheelCenterY = 57 + this.wheelBitmap.getHeight() / 2;

    // animation
    public final float animSpeed = 0.3f; // degree per milli-second

    /**
     * Latest accelerometer reading: x drives the lid and the lean of the smoke, y its height.
     */
    public final SensorReading sensorValues = new SensorReading();

    // sound
    public final SoundPool soundPool;
    public final int openSoundId;
    public final int closeSoundId;
    public final int flintSoundId;

    public LighterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LighterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Two streams let the flint click overlap a lid sound.
        this.soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        this.openSoundId = this.soundPool.load(context, R.raw.lighter_open, 1);
        this.closeSoundId = this.soundPool.load(context, R.raw.lighter_close, 1);
        this.flintSoundId = this.soundPool.load(context, R.raw.lighter_flint, 1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The sensor is registered only while the view is attached.
        registerSensor(getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterSensor(getContext());
        releaseSoundPool();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!this.laidOut)
            computeMatrix();

        canvas.setDrawFilter(this.drawFilter);
        canvas.save();
        // translate to origin
        canvas.concat(this.matrix);

        // firstly draw flame (if any), it's at low place
        if (this.flashing)
            canvas.drawBitmap(this.flameBitmap, 83, -53, null);

        // smoke
        drawSmoke(canvas);

        // wheel
        drawWheel(canvas);

        // draw cap, under body
        canvas.drawBitmap(this.capBitmap, 11, 42, null);

        // draw body which is static
        canvas.drawBitmap(this.bodyBitmap, 0, 178, null);

        // draw lid last
        drawLid(canvas);

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the gesture's later events coming here; ACTION_CANCEL is handled
        // like a release.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
            handleTouchDown(event);
        else if (action == MotionEvent.ACTION_MOVE)
            handleTouchMove(event);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            handleTouchUp(event);
        return true;
    }

    public final void registerSensor(final Context context) {
        // Any failure here is swallowed, which leaves the lid to be moved by touch only.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            try {
                Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(this.sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            } catch (Throwable ignored) {
            }
        }
    }

    public final void unregisterSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this.sensorListener);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Tilt toggles the lid only from a rest state, e.g. x at -15 while Closed opens it; readings
     * during a drag or animation are ignored. While smoking, each reading redraws so the smoke
     * follows the tilt.
     */
    public final void updateLidState() {
        if (this.lidState == LidState.Closed) {
            if (this.sensorValues.x <= -14f)
                toggleLid(true);
        } else if (this.lidState == LidState.Opened) {
            if (this.sensorValues.x >= 14f)
                toggleLid(false);
        }
        if (this.smoking)
            postInvalidate();
    }

    /**
     * Opening plays its sound now; the close sound comes when the close animation ends or is
     * cancelled.
     */
    public final void toggleLid(boolean open) {
        if (open) {
            this.lidState = LidState.OpenedAnim;
            animateLid(true);
            playSound(this.openSoundId);
        } else {
            this.smoking = false;
            this.lidState = LidState.ClosedAnim;
            animateLid(false);
        }
    }

    /**
     * The lid is tested first and, when hit, moves Opened to Closing, so the wheel test that
     * follows, which needs Opened, cannot also fire for that touch.
     */
    public final void handleTouchDown(MotionEvent event) {
        float tx = event.getX(), ty = event.getY();
        // touch lid start
        if ((this.lidState == LidState.Closed || this.lidState == LidState.Opened) && hitsLid(tx, ty)) {
            this.touchStartAngle = lidAngleAt(tx, ty);
            if (this.lidState == LidState.Closed) {
                this.lidState = LidState.Opening;
            } else {
                this.lidState = LidState.Closing;
            }
        }

        // grab wheel
        if (this.lidState == LidState.Opened && hitsWheel(tx, ty)) {
            this.grabAngle = touchAngle(tx, ty);
            this.touchState = TouchState.Touched;
        }
    }

    public final void handleTouchMove(MotionEvent event) {
        if (this.lidState == LidState.Opening || this.lidState == LidState.Closing) {
            updateLidAngle(event.getX(), event.getY());
        }

        if (this.touchState != TouchState.Idle)
            updateGrab(event.getX(), event.getY());
    }

    /**
     * A release at exactly -135 or 0 only settles the state; in between, -80 or lower animates
     * open and anything higher animates shut. Example: -100 runs to -135 in about 116 ms (35/0.3),
     * -30 runs to 0 in about 100 ms.
     */
    public final void handleTouchUp(MotionEvent event) {
        // open/close
        if (this.lidState == LidState.Opening || this.lidState == LidState.Closing) {
            if (this.lidAngle <= -135f)
                this.lidState = LidState.Opened;
            else if (this.lidAngle <= -80f) {
                // 开盖超过80度时缓慢打开至-135
                this.lidState = LidState.OpenedAnim;
                animateLid(true);
            } else if (this.lidAngle == 0)
                this.lidState = LidState.Closed;
            else {
                // 仍盖上缓慢至0度
                this.lidState = LidState.ClosedAnim;
                animateLid(false);
            }
        }

        // Smoke survives only while the lid is open or heading open.
        if (this.lidState != LidState.Opened && this.lidState != LidState.Opening && this.lidState != LidState.OpenedAnim) {
            this.smoking = false;
        }

        this.touchStartAngle = 0f;

        // wheel
        if (this.swingAngle != 0f) {
            // Folding the drag into baseAngle keeps the wheel where the finger left it.
            this.baseAngle += this.swingAngle;
            this.swingAngle = 0f;
        }
        this.grabAngle = 0f;
        this.touchState = TouchState.Idle;

        postInvalidate();
    }

    /**
     * Smoke height follows sensor y: 0.7 of the bitmap at y <= 0, full height above 10, linear
     * between, e.g. y=5 gives 0.85. yTrans keeps the bottom edge at -204 plus the bitmap height at
     * any scale, so the smoke grows upward from a fixed base.
     */
    public final void drawSmoke(Canvas c) {
        if (this.smoking) {
            this.smokeMatrix.reset();

            // translate and scale
            float yFactor = 0.7f;
            float dp = this.sensorValues.y;
            if (dp <= 0) {
                // keep min value
            } else if (dp > 10) {
                yFactor = 1f;
            } else {
                yFactor = 0.7f + (dp / 10f) * 0.3f;
            }
            float yTrans = -204 + (1f - yFactor) * this.smokeBitmap.getHeight();
            float yDiff = yFactor * this.smokeBitmap.getHeight();

            // rotate
            float degree = 15;
            // Tilt along x leans the smoke up to 15 degrees either way: x >= 10 gives -15, x <=
            // -10 gives 15, and in between -1.5 times x, e.g. x=4 gives -6.
            dp = this.sensorValues.x;
            if (dp > 0) {
                if (dp >= 10)
                    degree = -degree;
                else
                    degree = dp * -degree / 10f;
            } else if (dp > -10) {
                degree = dp * -degree / 10f;
            }

            this.smokeMatrix.postScale(1f, yFactor);
            this.smokeMatrix.postTranslate(64, yTrans);
            // The rotation pivots at x 124 on the smoke's fixed bottom edge, after the scale and
            // the move.
            this.smokeMatrix.postRotate(degree, 124, yTrans + yDiff);

            c.drawBitmap(this.smokeBitmap, this.smokeMatrix, null);
        }
    }

    public final void drawWheel(Canvas c) {
        c.save();
        c.rotate(this.baseAngle + this.swingAngle, this.wheelCenterX, this.wheelCenterY);
        c.drawBitmap(this.wheelBitmap, 191, 57, null);
        c.restore();
    }

    public final void drawLid(Canvas c) {
        c.save();
        // 10,180 is the hinge, just above where the body is drawn at y 178.
        c.rotate(this.lidAngle, 10, 180);
        c.drawBitmap(this.lidBitmap, 0, 0, null);
        c.restore();
    }

    /**
     * Fits lid and body stacked, counting both bitmap heights: width is 5/7 of the view, or height
     * 2/3 of it when the view is relatively wider, centred and bottom-aligned. Example: view
     * 1080x1920, body 300 wide and 700 high in total gives 756000 > 576000, so h=1280, w=548,
     * scale about 1.83, offsets 266 and 640.
     */
    public final void computeMatrix() {
        this.laidOut = true;

        int vw = getWidth(), vh = getHeight();
        int bw = this.bodyBitmap.getWidth(), bh = this.bodyBitmap.getHeight() + lidBitmap.getHeight();
        int w = vw * 5 / 7, h = w * bh / bw;
        if (vw * bh > vh * bw) {
            h = vh * 2 / 3;
            w = h * bw / bh;
        }

        float scale = w * 1.0f / bw;
        int deltaX = (vw - w) / 2;

        this.matrix.reset();
        this.matrix.postScale(scale, scale);
        this.matrix.postTranslate(deltaX, vh - h);
    }

    /**
     * Maps the wheel centre into view coordinates with the same truncated translation and scale
     * the hit tests use, then measures the touch angle around it.
     */
    public final float touchAngle(float tx, float ty) {
        this.matrix.getValues(this.matrixValues);
        int mx = (int) this.matrixValues[Matrix.MTRANS_X], my = (int) this.matrixValues[Matrix.MTRANS_Y];
        float scale = this.matrixValues[Matrix.MSCALE_X];
        float rcx = mx + 191 * scale + scale * this.wheelBitmap.getWidth() / 2;
        float rcy = my + 57 * scale + scale * this.wheelBitmap.getHeight() / 2;

        return angleBetween(rcx, rcy, tx, ty);
    }

    /**
     * Touches below the hinge give 180 if left of it and 0 otherwise, which updateLidAngle treats
     * as fully open and shut; touches above it give 180 to 360 from angleBetween.
     */
    public final float lidAngleAt(float tx, float ty) {
        this.matrix.getValues(this.matrixValues);
        int mx = (int) this.matrixValues[Matrix.MTRANS_X], my = (int) this.matrixValues[Matrix.MTRANS_Y];
        float scale = this.matrixValues[Matrix.MSCALE_X];
        float rcx = mx + 10 * scale;
        float rcy = my + 180 * scale;

        float an;
        if (ty > rcy) {
            if (tx < rcx)
                an = 180f;
            else
                an = 0f;
        } else
            an = angleBetween(rcx, rcy, tx, ty);

        return an;
    }

    /**
     * Returns degrees from 0 up to 360, measured from the positive x-axis with y growing downward,
     * so angles grow clockwise on screen. atan covers -90 to 90; axis points are set directly, the
     * left half adds 180 and the upper right adds 360. Example: a point up and to the right at 45
     * degrees has tan -1, atan -45, result 315.
     */
    public final float angleBetween(float ox, float oy, float px, float py) {
        // tan
        float tan = (py - oy) / (px - ox), an = (float) ((float) Math.atan(tan) / (2 * Math.PI) * 360.0);

        if (px >= ox && py == oy) {
            // on positive x-axis
            an = 0f;
        } else if (px < ox && py == oy) {
            // on negative x-axis
            an = 180f;
        } else if (px == ox && py > oy) {
            // on positive y-axis
            an = 90f;
        } else if (px == ox && py < oy) {
            // on negative y-axis
            an = 270f;
        } else if (px > ox && py > oy) {
            // first
        } else if ((px < ox && py > oy) || (px < ox && py < oy)) {
            an += 180f;
        } else if (px > ox && py < oy) {
            an += 360f;
        }

        return an;
    }

    /**
     * dx and dy are zero because the lid is drawn at the image origin.
     */
    public final boolean hitsLid(float tx, float ty) {
        // 动画过程中不响应触摸
        boolean hits = false;

        this.matrix.getValues(this.matrixValues);
        int mx = (int) this.matrixValues[Matrix.MTRANS_X], my = (int) this.matrixValues[Matrix.MTRANS_Y];
        float scale = this.matrixValues[Matrix.MSCALE_X];
        float w = this.lidBitmap.getWidth() * scale, h = this.lidBitmap.getHeight() * scale;

        float dx = scale * 0;
        float dy = scale * 0;
        int x = (int) (mx + dx), y = (int) (my + dy);

        // Closed uses the lid bitmap's own rectangle; Opened uses a strip of the same height from
        // the view's left edge to the lid's left edge; any other state never hits.
        if (this.lidState == LidState.Closed) {
            this.hitRect.set(x, y, x + w, y + h);
            hits = this.hitRect.contains(tx, ty);
        } else if (this.lidState == LidState.Opened) {
            // 已打开时, 限制在lid原始位置左侧
            this.hitRect.set(0, y, x, y + h);
            hits = this.hitRect.contains(tx, ty);
        }

        return hits;
    }

    public final boolean hitsWheel(float tx, float ty) {
        this.matrix.getValues(this.matrixValues);
        int mx = (int) this.matrixValues[Matrix.MTRANS_X], my = (int) this.matrixValues[Matrix.MTRANS_Y];
        float scale = this.matrixValues[Matrix.MSCALE_X];
        float w = this.wheelBitmap.getWidth() * scale, h = this.wheelBitmap.getHeight() * scale;

        float dx = 191 * scale, dy = 57 * scale;
        int x = (int) (mx + (dx + w / 2)), y = (int) (my + dy);

        // Only a band from the wheel's centre line to 3/4 of its width further right, at full
        // height, counts as a grab.
        this.hitRect.set(x, y, x + w * 3 / 4, y + h);

        return this.hitRect.contains(tx, ty);
    }

    /**
     * Duration scales with distance at animSpeed, e.g. -60 to -135 takes about 250 ms (75/0.3).
     * Both end and cancel set the matching rest state and, when closing, play the close sound.
     */
    public final void animateLid(final boolean opened) {
        float angle = opened ? -135 : 0f;
        int duration = (int) (Math.abs(angle - this.lidAngle) / this.animSpeed);
        ValueAnimator animator = ValueAnimator.ofFloat(this.lidAngle, angle);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lidAngle = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lidState = opened ? LidState.Opened : LidState.Closed;
                if (!opened)
                    playSound(closeSoundId);
                postInvalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                lidState = opened ? LidState.Opened : LidState.Closed;
                if (!opened)
                    playSound(closeSoundId);
                postInvalidate();
            }
        });
        animator.start();
    }

    /**
     * Swing is the signed change of the touch angle around the wheel since the grab. The first
     * time it reaches 5 degrees either way the wheel strikes, and Active then blocks further
     * strikes until release.
     */
    public final void updateGrab(float tx, float ty) {
        if (this.touchState == TouchState.Idle)
            return;

        float angle = touchAngle(tx, ty);

        // 记录旋转增量
        this.swingAngle = angle - this.grabAngle;
        // Across the 359/0 wrap the shorter way round counts, e.g. 358 to 1 gives 3.
        if (this.swingAngle > 180)
            this.swingAngle -= 360;
        else if (this.swingAngle < -180)
            this.swingAngle += 360;

        if (this.touchState != TouchState.Active) {
            // 旋转绝对值超过5方可发火
            if (Math.abs(this.swingAngle) >= 5)
                startFlick();
        }

        // invalidate
        postInvalidate();
    }

    /**
     * Opening follows the change from touchStartAngle, e.g. a start at 300 and a touch now at 240
     * give -60; Closing counts from -135, e.g. 225 to 300 gives -60. Results are clamped to
     * 0..-135, and leaving or reaching 0 plays the open or close sound.
     */
    public final void updateLidAngle(float tx, float ty) {
        float oldAngle = this.lidAngle;
        float angle = lidAngleAt(tx, ty);

        if (angle == 0f)
            this.lidAngle = 0f;
        else if (angle == 180f)
            this.lidAngle = -135f;
        else if (this.lidState == LidState.Opening) {
            // 正常打开范围是0到-135
            float diff = angle - this.touchStartAngle;
            this.lidAngle = diff;
            // 0 ~ -135
            if (this.lidAngle > 0f)
                this.lidAngle = 0f;
            else if (this.lidAngle < -135f)
                this.lidAngle = -135f;
        } else {
            // 正常盖上范围也是0到-135
            float diff = angle - this.touchStartAngle;
            this.lidAngle = -135f + diff;
            // 0 ~ -135
            if (this.lidAngle > 0f)
                this.lidAngle = 0f;
            else if (this.lidAngle < -135f)
                this.lidAngle = -135f;
        }

        // 减小到一定角度时即不再播放火焰动画
        if (this.lidAngle >= -80f)
            this.smoking = false;

        // sound
        if (oldAngle == 0 && this.lidAngle != 0)
            playSound(this.openSoundId);
        else if (oldAngle != 0 && this.lidAngle == 0)
            playSound(this.closeSoundId);

        // invalidate
        postInvalidate();
    }

    /**
     * nextInt(5) gives 0 to 4, and 2, 3 or 4 start smoke, so about 3 strikes in 5 smoke. The flame
     * shows for 80 ms through the view's postDelayed.
     */
    public final void startFlick() {
        this.touchState = TouchState.Active;
        // start animation
        this.flashing = true;

        // 火苗&烟雾
        Random random = new Random();
        int rand = random.nextInt(5);
        if (rand >= 2)
            this.smoking = true;

        playSound(this.flintSoundId);

        // stop after 80ms
        postDelayed(new Runnable() {
            @Override
            public void run() {
                flashing = false;
                postInvalidate();
            }
        }, 80);
    }

    /**
     * Swaps the bitmaps without recomputing the matrix or redrawing; computeMatrix reads these
     * sizes only on the first draw.
     */
    public void setupView(LighterInfo lighterInfo) {
        this.bodyBitmap = ResourceHelper.getBitmap(lighterInfo.bodyRes);
        this.lidBitmap = ResourceHelper.getBitmap(lighterInfo.headRes);
    }

    /**
     * Returns the stream id, or 0 when play fails or throws.
     */
    public final int playSound(int id) {
        try {
            return this.soundPool.play(id, 1, 1, 1, 0, 1);
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public final void releaseSoundPool() {
        try {
            this.soundPool.release();
        } catch (Throwable ignored) {
        }
    }

    public enum LidState {Closed, Closing, ClosedAnim, Opened, Opening, OpenedAnim}

    public enum TouchState {Idle, Touched, Active}

    public static class SensorReading {

        public float x = 0.0f;
        public float y = 0.0f;
        public float z = 0.0f;

        @Override
        public String toString() {
            return "x:" + this.x + " y:" + this.y + " z:" + this.z;
        }
    }

}
