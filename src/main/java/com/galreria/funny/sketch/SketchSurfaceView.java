/*
 * A SurfaceViewBase whose frames are all painted by one SketchRenderer built in the constructor.
 * Every setter forwards to that renderer, and each surfaceChanged pushes the new surface size to
 * it. Callers use prepare() to show the view and start() to begin the draw loop.
 */
package com.galreria.funny.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.galreria.widget.SurfaceViewBase;

import app.editor.SketchRenderer;
import app.editor.SketchStateListener;
import image.EdgeImage;

public class SketchSurfaceView extends SurfaceViewBase {

  public final SketchRenderer renderer;

  public SketchSurfaceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SketchSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setSleepTime(20);
    renderer = new SketchRenderer(getContext());
  }

  @Override
  public void drawFrame(Canvas canvas) {
    // Called by the base class for each frame; what appears on the canvas is decided entirely by
    // the renderer.
    renderer.draw(canvas);
  }

  /**
   * Called when the window is created (state 0): the view is shown, drawing has not started.
   */
  public void prepare() {
    setVisibility(VISIBLE);
  }

  /**
   * Called when the window is shown (state 1): starts the draw thread; frames are drawn once the
   * surface exists (SurfaceViewBase.surfaceCreated also starts it).
   */
  public void start() {
    startDrawing();
  }

  /**
   * Delegates to the renderer; whatever bitmap the renderer holds is returned as is, with no copy
   * made here.
   */
  public Bitmap getResultBitmap() {
    return renderer.getBitmap();
  }

  public void setEnableDraw(boolean enable) {
    renderer.setEnabled(enable);
  }

  public void setListener(SketchStateListener listener) {
    renderer.setListener(listener);
  }

  public void setPenColor(int color) {
    renderer.setPenColor(color);
  }

  public void setRandomColor(boolean randomColor) {
    renderer.setRandomColor(randomColor);
  }

  public void setSobelInfo(EdgeImage edgeImage) {
    renderer.setSobelInfo(edgeImage);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    super.surfaceChanged(holder, format, width, height);
    // Runs after the base class has handled the change, so the renderer learns the new pixel width
    // and height on every size change.
    renderer.setViewSize(width, height);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    super.surfaceCreated(holder);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    super.surfaceDestroyed(holder);
  }

}
