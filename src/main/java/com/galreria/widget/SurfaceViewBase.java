/*
 * Runs a draw loop on its own thread for as long as the view's surface exists. The surface
 * callbacks registered in the constructor start the loop when the surface is created and stop it
 * when the surface is destroyed, and detaching from the window stops it too. startDrawing and
 * stopDrawing share running and drawThread under the object's monitor. drawLoop checks running on
 * each pass, locks the canvas, calls drawFrame, posts the canvas and then sleeps sleepTime ms.
 * stopDrawing interrupts the thread and waits up to a second, so a frame in progress can end
 * before the surface goes.
 */
package com.galreria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A translucent SurfaceView that redraws itself on a background thread while its surface exists:
 * every sleepTime ms it locks the canvas, hands it to drawFrame and posts it. Subclasses that
 * override the SurfaceHolder callbacks or onDetachedFromWindow must call super.
 */
public abstract class SurfaceViewBase extends SurfaceView implements SurfaceHolder.Callback {

  /** Pause between two frames, in ms. */
  public volatile long sleepTime = 16;
  /**
   * Set false by stopDrawing; it is volatile so the draw thread sees the change at its next loop
   * check.
   */
  public volatile boolean running;
  /**
   * The live draw thread, or null when stopped; it is read and written only inside synchronized
   * code.
   */
  public Thread drawThread;

  public SurfaceViewBase(Context context) {
    this(context, null);
  }

  public SurfaceViewBase(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SurfaceViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    SurfaceHolder holder = getHolder();
    // Pixels a frame clears stay transparent.
    holder.setFormat(PixelFormat.TRANSLUCENT);
    holder.addCallback(this);
  }

  /** Draws one frame. Runs on the draw thread; the canvas is never null. */
  public abstract void drawFrame(Canvas canvas);

  public void setSleepTime(long sleepTime) {
    // Negative values become 0, which Thread.sleep would otherwise reject with an
    // IllegalArgumentException.
    this.sleepTime = Math.max(0, sleepTime);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    startDrawing();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // The surface must not be drawn on after this returns, so wait for the thread to end.
    stopDrawing();
  }

  @Override
  protected void onDetachedFromWindow() {
    stopDrawing();
    super.onDetachedFromWindow();
  }

  public synchronized void startDrawing() {
    // A repeated surfaceCreated or a direct call while a thread is running does not start a second
    // thread.
    if (running && drawThread != null) {
      return;
    }
    running = true;
    drawThread = new Thread(this::drawLoop, getClass().getSimpleName() + "-draw");
    drawThread.start();
  }

  public void stopDrawing() {
    Thread thread;
    synchronized (this) {
      running = false;
      thread = drawThread;
      drawThread = null;
    }
    // When drawFrame calls this on the draw thread itself, joining would wait on its own thread,
    // so it only clears the flag.
    if (thread == null || thread == Thread.currentThread()) {
      return;
    }
    thread.interrupt();
    try {
      // Waits at most one second; a drawFrame that ignores interrupts can still be running when
      // this returns.
      thread.join(1000);
    } catch (InterruptedException e) {
      // Restores the interrupt flag so the caller can still see it.
      Thread.currentThread().interrupt();
    }
  }

  public void drawLoop() {
    SurfaceHolder holder = getHolder();
    while (running) {
      Canvas canvas = null;
      try {
        canvas = holder.lockCanvas();
        if (canvas != null) {
          drawFrame(canvas);
        }
      } catch (RuntimeException e) {
        // The surface went away between frames; the loop ends with running = false.
      } finally {
        if (canvas != null) {
          try {
            holder.unlockCanvasAndPost(canvas);
          } catch (RuntimeException ignored) {
          }
        }
      }
      try {
        Thread.sleep(sleepTime);
      } catch (InterruptedException e) {
        // An interrupt from stopDrawing ends the loop at once instead of waiting for the next
        // running check.
        return;
      }
    }
  }
}
