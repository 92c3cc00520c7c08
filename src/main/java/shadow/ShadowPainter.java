/*
 * Paints soft shadows as gradients that run from the shadow color at full alpha to the shadow
 * color at zero alpha. setShadowColor derives three alphas of one color that both draw methods
 * share. drawCorner fills a pie-shaped arc with a radial gradient. drawEdge fills a rectangle with
 * a vertical linear gradient. Both draw under the given matrix and leave the canvas state as they
 * found it.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {
  public final Path path;
  public Paint clearPaint;
  @NonNull public final Paint cornerPaint;
  @NonNull public final Paint edgePaint;
  @NonNull public final Paint fillPaint;
  public int shadowLight;
  public int shadowMid;
  public int shadowDark;
  /**
   * Static scratch arrays rewritten on every draw call and read at once into a new shader; the 0
   * entries in the position arrays are fixed gradient starts.
   */
  public static final int[] radialColors = new int[4];
  public static final float[] radialPositions = new float[] {0, 0, 0.5f, 1};
  public static final int[] linearColors = new int[3];
  public static final float[] linearPositions = new float[] {0, 0.5f, 1};

  public ShadowPainter() {
    this(Color.BLACK);
  }

  public void drawCorner(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF rect, int offset, float startAngle, float sweepAngle) {
    // A negative sweep marks an inside corner: darkest at the outer radius with no cut-out. A
    // positive sweep grows the rect outward by offset, and the shadow is darkest at the inner ring
    // and fades out toward the edge.
    boolean drawInside = sweepAngle < 0;
    Path path = this.path;
    if (drawInside) {
      radialColors[0] = 0;
      radialColors[1] = this.shadowLight;
      radialColors[2] = this.shadowMid;
      radialColors[3] = this.shadowDark;
    } else {
      // Builds the pie wedge of the rect before it is grown, so it can be cut out of the drawing
      // below.
      path.rewind();
      path.moveTo(rect.centerX(), rect.centerY());
      path.arcTo(rect, startAngle, sweepAngle);
      path.close();
      // Mutates the caller's rect, which keeps the grown bounds after this call.
      rect.inset(-offset, -offset);
      radialColors[0] = 0;
      radialColors[1] = this.shadowDark;
      radialColors[2] = this.shadowMid;
      radialColors[3] = this.shadowLight;
    }

    float rectWidth = rect.width() / 2.0f;
    // Returns early to avoid dividing by zero, or by a negative radius, in innerRatio.
    if (rectWidth <= 0.0F) {
      return;
    }
    // The gradient band covers the outer offset pixels of the radius. With a radius of 20 and an
    // offset of 4, innerRatio is 0.8, so the band spans radius 16 to 20 and the midpoint stop is
    // at 0.9.
    float innerRatio = 1.0f - (offset / rectWidth);
    radialPositions[1] = innerRatio;
    radialPositions[2] = innerRatio + (1.0f - innerRatio) / 2.0f;
    RadialGradient shader = new RadialGradient(rect.centerX(), rect.centerY(), rectWidth, radialColors, radialPositions, Shader.TileMode.CLAMP);
    cornerPaint.setShader(shader);
    canvas.save();
    canvas.concat(matrix);
    // The gradient is circular, so scaling y by height over width stretches it to the rect's
    // shape.
    canvas.scale(1.0f, rect.height() / rect.width());
    if (!drawInside) {
      // Drawing is kept out of the original wedge so the outer shadow does not cover the area
      // under the shape.
      canvas.clipPath(path, Region.Op.DIFFERENCE);
      canvas.drawPath(path, clearPaint);
    }
    canvas.drawArc(rect, startAngle, sweepAngle, true, cornerPaint);
    canvas.restore();
  }

  public void drawEdge(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF rect, int offset) {
    // Moves only the top edge up by offset, with the bottom back where it was: top 10, bottom 20
    // and offset 5 become top 5, bottom 20. The caller's rect keeps this change.
    rect.bottom += offset;
    rect.offset(0.0F, -offset);
    linearColors[0] = shadowLight;
    linearColors[1] = shadowMid;
    linearColors[2] = shadowDark;
    // Vertical gradient from transparent at the top through the mid alpha to the darkest alpha at
    // the bottom.
    LinearGradient shader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, linearColors, linearPositions, Shader.TileMode.CLAMP);
    edgePaint.setShader(shader);
    canvas.save();
    canvas.concat(matrix);
    canvas.drawRect(rect, edgePaint);
    canvas.restore();
  }

  @NonNull
  public Paint getFillPaint() {
    return fillPaint;
  }

  public void setShadowColor(int color) {
    // Alphas on the 0-255 scale: 68 for the darkest stop, 20 for the middle and 0 for the fully
    // transparent start; the fill uses the darkest.
    this.shadowDark = ColorUtils.setAlphaComponent(color, 68);
    this.shadowMid = ColorUtils.setAlphaComponent(color, 20);
    this.shadowLight = ColorUtils.setAlphaComponent(color, 0);
    this.fillPaint.setColor(this.shadowDark);
  }

  public ShadowPainter(int color) {
    this.path = new Path();
    this.clearPaint = new Paint();
    // fillPaint must exist before setShadowColor runs, because it sets that paint's color.
    this.fillPaint = new Paint();
    this.setShadowColor(color);
    this.clearPaint.setColor(Color.TRANSPARENT);
    this.cornerPaint = new Paint(Paint.DITHER_FLAG);
    this.cornerPaint.setStyle(Paint.Style.FILL);
    // Copies cornerPaint's dither flag and fill style, so both gradient paints draw alike.
    this.edgePaint = new Paint(this.cornerPaint);
  }
}
