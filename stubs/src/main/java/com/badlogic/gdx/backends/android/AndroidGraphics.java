/*
 * Stand-in for libGDX's Android backend: the graphics part. It owns a plain View (no GL surface) and
 * answers Gdx.graphics with that view's size, the frame clock and a GL20 stand-in that draws nothing.
 */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;

public class AndroidGraphics {
    final View view;
    final GL20 gl20 = StandIns.gl20();
    final Graphics gdxGraphics;
    private final GLVersion glVersion =
            new GLVersion(ApplicationType.Android, "OpenGL ES 2.0 stand-in", "stand-in", "stand-in");
    private long lastFrameNanos = -1;
    private long frameId;
    private float deltaTime;
    private int fps;
    private int framesThisSecond;
    private long secondStartNanos;

    public AndroidGraphics(Context context) {
        view = new View(context);
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        gdxGraphics = StandIns.proxy(Graphics.class, (name, args) -> {
            switch (name) {
                case "getWidth":
                case "getBackBufferWidth":
                    return view.getWidth();
                case "getHeight":
                case "getBackBufferHeight":
                    return view.getHeight();
                case "getBackBufferScale":
                    return 1f;
                case "getDeltaTime":
                case "getRawDeltaTime":
                    return deltaTime;
                case "getFrameId":
                    return frameId;
                case "getFramesPerSecond":
                    return fps;
                case "getType":
                    return Graphics.GraphicsType.AndroidGL;
                case "getGLVersion":
                    return glVersion;
                case "getGL20":
                    return gl20;
                case "getDensity":
                    return dm.density;
                case "getPpiX":
                    return dm.xdpi;
                case "getPpiY":
                    return dm.ydpi;
                case "getPpcX":
                    return dm.xdpi / 2.54f;
                case "getPpcY":
                    return dm.ydpi / 2.54f;
                case "isContinuousRendering":
                    // Always true, because setContinuousRendering and requestRendering fall to the
                    // default branch and do nothing, whereas the real backend can switch to
                    // drawing only on request.
                    return true;
                default:
                    return StandIns.UNKNOWN;
            }
        });
    }

    public View getView() {
        return view;
    }

    public int getWidth() {
        return view.getWidth();
    }

    public int getHeight() {
        return view.getHeight();
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    public long getFrameId() {
        return frameId;
    }

    /** Advances the frame clock (Android's clock, which Robolectric's looper drives); once per render(). */
    void nextFrame() {
        long now = SystemClock.elapsedRealtimeNanos();
        deltaTime = lastFrameNanos < 0 ? 0f : (now - lastFrameNanos) / 1e9f;
        lastFrameNanos = now;
        if (frameId == 0 || now - secondStartNanos >= 1_000_000_000L) {
            fps = framesThisSecond;
            framesThisSecond = 0;
            secondStartNanos = now;
        }
        framesThisSecond++;
        frameId++;
    }

    /** After a pause the first frame gets no time gap. */
    void resetClock() {
        lastFrameNanos = -1;
    }
}
