/*
 * Turns a bitmap into an edge map. The image is first scaled so its shorter side is at most 720
 * px. A native routine from the sobel library then fills a height-by-width int grid with threshold
 * 80, every border cell is set to 1, and the grid and size are returned as an EdgeImage.
 */
package com.galreria.funny.sobel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import image.EdgeImage;

public class Sobel {

  private static final String TAG = "Sobel";

  private static final int LIMIT_MAX_WIDTH = 720;
  private static final int LIMIT_MAX_HEIGHT = 1280;

  static {
    // A load failure is swallowed here, so it surfaces only as an UnsatisfiedLinkError on the
    // first native call.
    try {
      System.loadLibrary("sobel");
    } catch (Throwable e) {

    }
  }

  /**
   * Keeps the aspect ratio: 1080x1920 (ratio 1.78) becomes 720x1280, and 1920x1080 (ratio 0.5625)
   * becomes 1280x720; a shorter side already within 720 passes through unchanged.
   */
  private static int[] correctLimitSize(int width, int height) {
    int[] retSize = new int[]{width, height};
    float ratio = (height * 1.0f) / width;
    if (ratio >= 1.0f) {
      if (width > LIMIT_MAX_WIDTH) {
        retSize[0] = LIMIT_MAX_WIDTH;
        retSize[1] = (int) (retSize[0] * ratio);
      }
    } else {
      if (height > LIMIT_MAX_WIDTH) {
        retSize[1] = LIMIT_MAX_WIDTH;
        retSize[0] = (int) (retSize[1] / ratio);
      }
    }
    return retSize;
  }

  private static Bitmap createLowBitmap(Bitmap origin) {
    int originWidth = origin.getWidth();
    int originHeight = origin.getHeight();
    int[] dstSize = correctLimitSize(origin.getWidth(), origin.getHeight());
    int width = dstSize[0];
    int height = dstSize[1];
    // The source is reused only when no resize is needed and its config is ARGB_8888 or RGB_565;
    // otherwise it is scaled whole into a new RGB_565 bitmap.
    if (width == originWidth && height == originHeight) {
      Bitmap.Config config = origin.getConfig();
      if (config == Bitmap.Config.ARGB_8888 || config == Bitmap.Config.RGB_565) {
        return origin;
      }
    }
    Rect rect = new Rect(0, 0, dstSize[0], dstSize[1]);
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(result);
    canvas.drawBitmap(origin, null, rect, null);
    return result;
  }

  private static native void sobelNative(Bitmap image, int[][] arr, int limitValue);

  /**
   * Needs width and height of at least 1; sets the first and last row and column to 1, overwriting
   * whatever the native pass wrote there.
   */
  private static void fillBounds(int[][] arr, int width, int height) {
    int lastX = width - 1;
    int lastY = height - 1;
    for (int y = 0; y < height; y++) {
      arr[y][0] = 1;
      arr[y][lastX] = 1;
    }
    for (int x = 0; x < width; x++) {
      arr[0][x] = 1;
      arr[lastY][x] = 1;
    }
  }

  public static EdgeImage sobel(Bitmap image) {
    if (image == null) {
      return null;
    }
    image = createLowBitmap(image);
    int width = image.getWidth();
    int height = image.getHeight();
    int[][] arr = new int[height][width];
    sobelNative(image, arr, 80);
    fillBounds(arr, width, height);
    EdgeImage edgeImage = new EdgeImage();
    edgeImage.width = width;
    edgeImage.height = height;
    edgeImage.edges = arr;
    return edgeImage;
  }

}
