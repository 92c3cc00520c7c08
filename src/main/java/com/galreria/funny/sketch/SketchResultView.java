/*
 * An AppCompatImageView whose snapshot() paints the view's current appearance into a new RGB_565
 * bitmap the size of the view.
 */
package com.galreria.funny.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SketchResultView extends AppCompatImageView {

  public SketchResultView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SketchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Returns null when createBitmap throws, for example before layout when width or height is 0; if
   * draw throws instead, the partly drawn bitmap is still returned.
   */
  public Bitmap snapshot() {
    Bitmap snapshot = null;
    try {
      int width = getWidth();
      int height = getHeight();
      snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(snapshot);
      draw(canvas);
    } catch (Throwable e) {

    }
    return snapshot;
  }

}
