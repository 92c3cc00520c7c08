/*
 * Turns touches into lightning on a surface stacked above its window: each touch event rebuilds
 * the renderer's bolt geometry from the current pointers, and the drawFrame override hands each
 * canvas to the renderer. A sound starts on the first finger down and stops when the gesture ends
 * or the surface is destroyed. Surface size changes go to the renderer, and surface creation,
 * destruction and detachment reset its geometry.
 */
package com.galreria.funny.electric;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import audio.MusicPlayer;

import com.galreria.umeng.R;
import com.galreria.widget.SurfaceViewBase;

import java.util.ArrayList;

public class ElectricSurfaceView extends SurfaceViewBase {
    /**
     * Reused for every event; buildBolts sorts it in place and copies its references, so clearing
     * it on the next event leaves the renderer's own list intact.
     */
    public final ArrayList<LightningRenderer.Point2> points = new ArrayList<>();
    public final LightningRenderer renderer = new LightningRenderer(getContext());
    public MusicPlayer player;

    public ElectricSurfaceView(Context context) {
        this(context, null);
    }

    public ElectricSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElectricSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Above the window, so the translucent frames show the screen behind the activity.
        setZOrderOnTop(true);
        player = new MusicPlayer(getContext());
    }

    @Override
    public void drawFrame(Canvas canvas) {
        renderer.drawBolts(canvas);
    }

    public final void startMusic() {
        // The player made in the constructor is reused; a new one is made only if the field is
        // null.
        if (player == null) {
            player = new MusicPlayer(getContext());
        }
        player.play(R.raw.ghost_audio, true);
    }

    public final void stopMusic() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Rebuilds the point list from every pointer on each event, with coordinates truncated to int.
     * On ACTION_UP, ACTION_CANCEL or zero pointers, an empty list is passed so the renderer clears
     * all bolts.
     */
    public final void trackPointers(MotionEvent event) {
        points.clear();
        int count = event.getPointerCount();
        if (count <= 0 || event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            renderer.buildBolts(points);
            return;
        }

        for (int i = 0; i < count; i++) {
            LightningRenderer.Point2 point = new LightningRenderer.Point2();
            point.posX = (int) event.getX(i);
            point.posY = (int) event.getY(i);
            points.add(point);
        }
        renderer.buildBolts(points);
    }

    @Override
    public void onDetachedFromWindow() {
        // Any Throwable from the superclass is swallowed so the renderer reset below still runs.
        try {
            super.onDetachedFromWindow();
        } catch (Throwable e) {
        }
        renderer.reset();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            trackPointers(event);
            startMusic();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // When the last finger lifts or the gesture is cancelled, music stops and the bolts
            // are cleared.
            stopMusic();
            trackPointers(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            trackPointers(event);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN ||
                action == MotionEvent.ACTION_POINTER_UP) {
            // On ACTION_POINTER_UP the lifting pointer is still part of the event, so its bolts
            // remain until the next move event.
            trackPointers(event);
        }
        // Returns true for every action, including unmatched ones, so this view keeps receiving
        // the rest of the gesture.
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        // Until this runs, buildBolts falls back to the device screen size.
        renderer.setSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        renderer.reset();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        renderer.reset();
        stopMusic();
    }
}
