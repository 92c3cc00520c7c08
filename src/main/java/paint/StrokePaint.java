/*
 * Builds one anti-aliased TextPaint with stroke width 3.5 on the first call and returns it every
 * time.
 */
package paint;

import android.text.TextPaint;

public class StrokePaint {
	public static TextPaint paint;

	public static TextPaint getPaint() {
		if (paint == null) {
			paint = new TextPaint();
			paint.setFlags(TextPaint.ANTI_ALIAS_FLAG | TextPaint.FILTER_BITMAP_FLAG);
			paint.setStrokeWidth(3.5f);
		}
		return paint;
	}
}
