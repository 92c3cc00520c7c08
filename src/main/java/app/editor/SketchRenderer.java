/*
 * Animates a sketch by plotting the edge cells of an EdgeImage one dot at a time onto an offscreen
 * bitmap. Each frame, that bitmap is painted scaled and centred into the view, with a pen icon at
 * the newest dot. Every draw call plots up to pointsPerFrame dots, and findNextPoint picks each
 * one as the nearest remaining edge cell in square rings around the previous dot. Nothing is drawn
 * until setSobelInfo and setViewSize have given nonzero sizes and a grid. The state goes from 0 to
 * 4 on the first drawing frame and from 4 to 5 when no edge cell is left, and each change is
 * posted to the listener.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;

import com.galreria.umeng.R;
import app.util.ResourceHelper;
import image.EdgeImage;

import java.util.Random;

import util.ThreadUtils;

public class SketchRenderer {
	public Context context;
	public Canvas canvas;
	public Bitmap bitmap;
	public float scale;
	public float offsetX;
	public float offsetY;
	public int brushSize;
	/**
	 * Drawing speed: at most 100 dots are plotted per frame.
	 */
	public int pointsPerFrame = 100;
	/**
	 * Starts at (0,0), so the search begins from the top-left corner.
	 */
	public Point currentPoint = new Point();
	/**
	 * findNextPoint returns this same object every time, so currentPoint aliases it after the
	 * first hit. Copy it before keeping it past the next call.
	 */
	public Point tempPoint = new Point();
	public Point drawnPoint = new Point();
	public int viewWidth, viewHeight;
	public int sketchWidth, sketchHeight;
	// 0: initial, 4: drawing started, 5: drawing finished
	public int state = 0;
	/**
	 * Guards the lazy bitmap setup and the dot plotting inside draw.
	 */
	public final Object lock = new Object();
	public final Bitmap penBitmap;
	public final Paint paint;
	public final DrawFilter drawFilter;
	public boolean initialized = false;
	public boolean randomColor = false;
	public int[][] grid;
	public Random random;
	public SketchStateListener listener;
	public boolean enabled = true;

	public SketchRenderer(Context context) {
		this.context = context;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		penBitmap = ResourceHelper.getBitmap(R.drawable.sketch_drawing);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		brushSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_10);
		random = new Random();
	}

	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		// The view is cleared to white on every call, even when it is disabled or not ready.
		canvas.drawColor(Color.WHITE);
		canvas.setDrawFilter(drawFilter);
		if (!enabled) {
			return;
		}
		// not yet initialized
		if (viewWidth == 0 || viewHeight == 0 || sketchWidth == 0 || sketchHeight == 0) {
			return;
		}

		if (grid == null) {
			return;
		}

		// Once finished, each frame only repaints the completed bitmap with the same translate and
		// scale.
		if (this.state == 5) {
			if (bitmap != null) {
				canvas.save();
				canvas.translate(offsetX, offsetY);
				canvas.scale(scale, scale);
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.restore();
			}
			return;
		}

		// The first frame that passes the guards moves the state from initial to drawing started.
		if (this.state == 0) {
			this.state = 4;
			notifyState();
		}

		synchronized (lock) {
			if (!initialized) {
				initBitmap();
			}

			int count = pointsPerFrame;
			// One colour is picked per frame, so all dots of a frame share it.
			if (randomColor) {
				paint.setColor(nextRandomColor());
			}

			while (count-- > 0) {
				Point nextPoint = findNextPoint(currentPoint);
				// Null means every ring out to the sketch size is empty, so no edge cell remains.
				if (nextPoint == null) {
					// drawing finished
					this.state = 5;
					notifyState();
					break;
				}
				currentPoint = nextPoint;
				// draw new dot onto the sketch bitmap
				this.canvas.drawPoint(currentPoint.x, currentPoint.y, paint);
			}
		}
		canvas.save();
		canvas.translate(offsetX, offsetY);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();

		// The pen's bottom-left corner sits on the dot. For example, dot (10,20) with scale 2 and
		// offsets (5,5) maps to (25,45), and the icon is then raised by its own height.
		if (currentPoint != null) {
			drawnPoint.x = (int) (currentPoint.x * scale + offsetX);
			drawnPoint.y = (int) (currentPoint.y * scale + offsetY);
			canvas.drawBitmap(penBitmap, drawnPoint.x, drawnPoint.y - penBitmap.getHeight(), null);
		}
	}

	/**
	 * Scans square rings of radius 1, 2 and so on around point, clipped to the grid. The top and
	 * bottom rows are scanned left to right, then the side columns without their corners. The
	 * first cell equal to 1 is cleared to 0 so it is never drawn twice, and it is returned. The
	 * grid is indexed [y][x], so it must hold height rows of width cells. At a corner such as
	 * (0,0), clipping puts the point itself on ring 1, so it is checked.
	 */
	public final Point findNextPoint(Point point) {
		if (point == null) {
			return null;
		}

		//Expand outwards gradually from the center
		final int xmax = sketchWidth - 1;
		final int ymax = sketchHeight - 1;
		// max(xmax, ymax) rings reach every cell even from a corner, because no cell is farther
		// than that in either axis.
		final int len = Math.max(xmax, ymax);
		int sx, ex, sy, ey;
		int currentColor;
		for (int i = 1; i <= len; ++i) {
			sx = point.x - i;
			if (sx < 0) {
				sx = 0;
			}
			ex = point.x + i;
			if (ex > xmax) {
				ex = xmax;
			}
			sy = point.y - i;
			if (sy < 0) {
				sy = 0;
			}
			ey = point.y + i;
			if (ey > ymax) {
				ey = ymax;
			}
			int x;
			// top line of the square you get
			for (x = sx; x <= ex; ++x) {
				currentColor = grid[sy][x];
				if (currentColor == 1) {
					grid[sy][x] = 0;
					tempPoint.x = x;
					tempPoint.y = sy;
					return tempPoint;
				}
				// bottom line of the square you get
				currentColor = grid[ey][x];
				if (currentColor == 1) {
					grid[ey][x] = 0;
					tempPoint.x = x;
					tempPoint.y = ey;
					return tempPoint;
				}
			}
			int y;
			// left and right lines
			for (y = sy + 1; y <= ey - 1; ++y) {
				// left line of the square you get
				currentColor = grid[y][sx];
				if (currentColor == 1) {
					grid[y][sx] = 0;
					tempPoint.x = sx;
					tempPoint.y = y;
					return tempPoint;
				}
				// right line of the square you get
				currentColor = grid[y][ex];
				if (currentColor == 1) {
					grid[y][ex] = 0;
					tempPoint.x = ex;
					tempPoint.y = y;
					return tempPoint;
				}
			}
		}
		return null;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Fits the sketch inside the view minus a brushSize margin on each side, keeping its aspect.
	 * The ratios are compared by cross-multiplying. For example, a 200x100 sketch in a 420x420
	 * view with a brush of 10 gives a 400x400 area; 80000 > 40000, so the scale is 2, offsetX is
	 * 10 and offsetY is (400-200)/2+10 = 110.
	 */
	public final void initBitmap() {
		initialized = true;
		// initial the bitmap size to scale the draw
		final int bitmapWidth = sketchWidth;
		final int bitmapHeight = sketchHeight;
		final int maxDrawWidth = viewWidth - brushSize * 2;
		final int maxDrawHeight = viewHeight - brushSize * 2;

		float drawScale;
		float newOffsetX = 0;
		float newOffsetY = 0;
		if (bitmapWidth * maxDrawHeight > maxDrawWidth * bitmapHeight) {
			//Scale to expand the width to the maximum width, the height to the same scale
			drawScale = maxDrawWidth * 1.0f / bitmapWidth;
			newOffsetY = (maxDrawHeight - bitmapHeight * drawScale) * 0.5f;
		} else {
			// Scale to expand the height to the maximum height and the width to the same scale
			drawScale = maxDrawHeight * 1.0f / bitmapHeight;
			newOffsetX = (maxDrawWidth - bitmapWidth * drawScale) * 0.5f;
		}
		scale = drawScale;
		offsetX = newOffsetX + brushSize;
		offsetY = newOffsetY + brushSize;

		// The bitmap keeps sketch coordinates; the scale and offsets are applied only when it is
		// painted.
		bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	// notify the listener of the current sketch state
	public final void notifyState() {
		// The state is read when the runnable runs on the main thread, not when it is posted, so
		// the listener sees the latest value.
		ThreadUtils.post(ThreadUtils.MAIN, new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onSketchState(state);
				}
			}
		});
	}

	public final int nextRandomColor() {
		// Each channel is drawn from 0 to 209, so random colours never reach white against the
		// white background.
		int red = random.nextInt(210);
		int blue = random.nextInt(210);
		int green = random.nextInt(210);
		return Color.rgb(red, green, blue);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setListener(SketchStateListener listener) {
		this.listener = listener;
	}

	public void setPenColor(int penColor) {
		// A colour of 0 switches to random colours.
		if (penColor == 0) {
			randomColor = true;
		}
		paint.setColor(penColor);
	}

	public void setRandomColor(boolean randomColor) {
		this.randomColor = randomColor;
		// Turning random colours off is ignored while the paint colour is 0.
		if (!this.randomColor && paint.getColor() == 0) {
			this.randomColor = true;
		}
	}

	public void setSobelInfo(EdgeImage edgeImage) {
		sketchWidth = edgeImage.width;
		sketchHeight = edgeImage.height;
		// Only the array reference is stored, so drawing clears the cells of the EdgeImage's own
		// edges array.
		grid = edgeImage.edges;
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}
}
