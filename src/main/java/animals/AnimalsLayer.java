/*
 * Draws a stream of animated sprites that cross the viewport in straight lines while cycling
 * through the frames of a sprite sheet. On each draw, under the class-wide LOCK, spawnAnimal may
 * add one sprite, then every live sprite draws itself and finished ones are removed. Sheets are
 * cached per frame name: the bitmap is decoded on a background thread, and a later draw on the GL
 * thread uploads it as a texture.
 */
package animals;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.funny.ImageItem;
import app.funny.ImageUtils;
import app.render2.Quad;
import app.render2.TextureLoader;
import util.CollectionUtils;
import util.ThreadUtils;

public class AnimalsLayer extends BaseLayer {

	/**
	 * Static, so one monitor is shared by every AnimalsLayer instance.
	 */
	public static final Object LOCK = new Object();
	public final Random random = new Random();
	public final HashMap<String, ImageItem> textureCache = new HashMap<>();
	public final ArrayList<AnimalSprite> animals = new ArrayList<>();
	/**
	 * The number of sprites spawned per config.duration, read from preferences in the constructor
	 * and in reload.
	 */
	public int animalCount;
	/**
	 * Zero until the first spawn, so the first draw normally spawns at once, because uptime
	 * already exceeds the interval.
	 */
	public long lastSpawnTime;

	public AnimalsLayer(Context context, Quad buffers, AnimalConfig config) {
		super(context, buffers, config);
		animalCount = AnimalPrefs.getAnimalNum(context, config.name);
	}

	@Override
	public void draw(GL10 gl) {
		synchronized (LOCK) {
			spawnAnimal();
			// Loops over a copy so that removing finished sprites from the field does not disturb
			// the iteration.
			final ArrayList<AnimalSprite> animals = CollectionUtils.copyOf(this.animals);
			for (AnimalSprite animal : animals) {
				if (animal.finished) {
					this.animals.remove(animal);
				} else {
					animal.draw(gl);
				}
			}
		}
	}

	@Override
	public void reload() {
		synchronized (LOCK) {
			animalCount = AnimalPrefs.getAnimalNum(context, config.name);
		}
	}

	@Override
	public void release() {
		super.release();
		synchronized (LOCK) {
			for (ImageItem item : textureCache.values()) {
				// Each delete is guarded on its own, so one failing texture does not stop the rest
				// or the clearing below.
				try {
					int[] textures = new int[1];
					textures[0] = item.index;
					GLES20.glDeleteTextures(1, textures, 0);
				} catch (Throwable ignored) {
				}
			}
			textureCache.clear();
			animals.clear();
		}
	}

	public final void spawnAnimal() {
		// Spawn interval is config.duration / animalCount in whole milliseconds, e.g. 8000 / 4 = one
		// sprite every 2000 ms. animalCount must not be zero.
		long deltaTime = Math.abs(SystemClock.uptimeMillis() - lastSpawnTime);
		if (deltaTime >= config.duration / animalCount) {
			AnimalSprite animalSprite = new AnimalSprite(config);
			int size = config.frames.size();
			// Picks a random frame name from config; with an empty list the name stays null and no
			// sprite is added.
			if (size > 1) {
				animalSprite.name = config.frames.get(random.nextInt(size));
			} else if (size == 1) {
				animalSprite.name = config.frames.get(0);
			}
			if (animalSprite.name != null) {
				animals.add(animalSprite);
			}
			// Updated even when nothing was added, so the next try waits a full interval.
			lastSpawnTime = SystemClock.uptimeMillis();
		}
	}

	public class AnimalSprite {

		public String name;
		public ImageItem texture;
		public int height;
		public int width;
		public int posX;
		public int posY;
		public int fps;
		public int frameDelay;
		public int textureWidth;
		public int textureHeight;
		public int row;
		public int column;
		public int rows;
		public int columns;
		public int startX;
		public int startY;
		public int endX;
		public int endY;
		public float angle;
		public float scale;
		public boolean started = false;
		public long startTime;
		public long lastFrameTime;
		public boolean finished = false;
		public int duration;

		public AnimalSprite(AnimalConfig config) {
			this.frameDelay = 50;
			this.width = config.width;
			this.height = config.height;
			this.fps = config.step;
			this.duration = config.duration;
			this.scale = config.scale;
		}

		public final void loadAsync(final ImageItem item) {
			ThreadUtils.execute(() -> loadBitmap(item));
		}

		/**
		 * Runs on a ThreadUtils thread and only decodes; STATE_SAVED tells a later loadTexture
		 * that a bitmap is ready to upload.
		 */
		private void loadBitmap(ImageItem item) {
			Bitmap bitmap = ImageUtils.loadBitmap(context, name, true);
			if (bitmap != null) {
				item.bitmap = bitmap;
				item.state = ImageItem.STATE_SAVED;
			} else {
				item.state = ImageItem.STATE_NONE;
			}
		}

		/**
		 * The cache is keyed by frame name, so sprites with the same name share one item. Here
		 * STATE_FAILED marks an uploaded texture that is ready to draw. An item left at STATE_NONE
		 * stays cached and is never reloaded; its sprites are marked finished.
		 */
		public final void loadTexture(GL10 gl) {
			ImageItem item = textureCache.get(name);
			if (item == null) {
				item = new ImageItem();
				textureCache.put(name, item);
				// STATE_SELECTED marks a load in flight; while it holds, no branch below matches
				// and sprites wait.
				item.state = ImageItem.STATE_SELECTED;
				loadAsync(item);
			} else if (item.state == ImageItem.STATE_SAVED) {
				if (item.bitmap != null) {
					// Uploading needs the GL thread, so it happens here; a returned name above
					// zero counts as success.
					int idx = TextureLoader.loadTexture(gl, item.bitmap);
					if (idx > 0) {
						item.index = idx;
						item.width = item.bitmap.getWidth();
						item.height = item.bitmap.getHeight();
						item.state = ImageItem.STATE_FAILED;
						texture = item;
						// The pixels now live in the GL texture, so the bitmap is freed.
						item.bitmap.recycle();
						item.bitmap = null;
					} else {
						item.state = ImageItem.STATE_NONE;
					}
				} else {
					item.state = ImageItem.STATE_NONE;
				}
			} else if (item.state == ImageItem.STATE_FAILED) {
				texture = item;
			} else if (item.state == ImageItem.STATE_NONE) {
				// A sheet that failed never draws, so the sprite ends and the layer drops it.
				finished = true;
			}
		}

		public void draw(GL10 gl) {
			if (texture == null) {
				loadTexture(gl);
			}
			// Until the texture is ready the sprite draws nothing but stays in the list.
			if (texture == null || texture.state != ImageItem.STATE_FAILED) {
				return;
			}
			if (!started) {
				initPath();
			}
			updateFrame();
			gl.glPushMatrix();
			gl.glLoadIdentity();
			// Translates to the centre of the sprite's pixel rectangle, so rotation and scaling
			// act about that centre.
			int x0 = posX + width / 2, y0 = posY + height / 2;
			gl.glTranslatef(viewport.xToWorld(x0), viewport.yToWorld(y0), viewport.getDepth());
			gl.glRotatef(angle, 0f, 0f, 1.0f);
			gl.glScalef(scale, scale, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.index);
			// Point to our vertex buffer
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffers.buildVertices(this.width, this.height));
			FloatBuffer textures = buffers.getTexCoordBuffer();
			fillTexCoords(textures);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textures);
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
			gl.glPopMatrix();
		}

		public int getFrameX() {
			// Pixel offset of the current frame in the sheet; for example, column 3 with width 64
			// gives 192.
			return column * width;
		}

		public int getFrameY() {
			return row * height;
		}

		public void initPath() {
			if (started) {
				return;
			}
			if (texture == null) {
				return;
			}
			if (texture.state != ImageItem.STATE_FAILED) {
				return;
			}
			textureWidth = texture.width;
			textureHeight = texture.height;
			// Frame grid size, whole frames only, as frames sit width apart. For example, a 512 px
			// wide texture with width 64 gives 8 columns. The texture must hold one frame each way.
			columns = textureWidth / width;
			rows = textureHeight / height;
			// For example, fps 20 gives 50 ms per frame; config.step must not be zero.
			frameDelay = 1000 / fps;
			// Extra margin when scale exceeds 1, so the scaled sprite starts and ends fully off
			// screen; width 64 at scale 2 gives 32.
			int offsetW = (int) (width * (scale - 1) / 2);
			int offsetH = (int) (height * (scale - 1) / 2);
			// nextInt(9) yields 0 to 8, and five of those values are even, so this branch is taken
			// five times in nine.
			if (random.nextInt(9) % 2 == 0) {
				// Crosses the screen horizontally, entering from the left or right edge
				int gapH = viewport.getViewHeight() / 6;
				// startY stays in the middle two thirds; a 1200 px tall view gives a gap of 200,
				// so startY runs from 200 to 999.
				startY = gapH + random.nextInt(viewport.getViewHeight() - 2 * gapH);
				endY = random.nextInt(viewport.getViewHeight());
				if (random.nextInt(9) % 2 == 0) {
					startX = -width - offsetW;
					endX = viewport.getViewWidth() + offsetW;
				} else {
					startX = viewport.getViewWidth() + offsetW;
					endX = -width - offsetW;
				}
				int hSpan = startX - endX;
				int vSpan = startY - endY;
				// The base angle is 0 to 90 degrees. For example, hSpan -1164 and vSpan -300 give
				// about 14.45, which the last branch turns into -14.45.
				float angle = (float) Math.toDegrees(Math.atan(Math.abs(vSpan * 1d / hSpan)));
				this.angle = angle;
				if (hSpan > 0) {
					if (vSpan < 0) {
						this.angle += -180;
					} else {
						this.angle = -180 - angle;
					}
				} else {
					if (vSpan < 0) {
						this.angle = -angle;
					}
				}
			} else {
				// Crosses the screen vertically, entering from the top or bottom edge
				int gapW = viewport.getViewWidth() / 4;
				startX = gapW + random.nextInt(viewport.getViewWidth() - 2 * gapW);
				endX = random.nextInt(viewport.getViewWidth());
				if (random.nextInt(9) % 2 == 0) {
					startY = -height - offsetH;
					endY = viewport.getViewHeight() + offsetH;
				} else {
					startY = viewport.getViewHeight() + offsetH;
					endY = -height - offsetH;
				}
				int hSpan = startX - endX;
				int vSpan = startY - endY;
				float angle = (float) Math.toDegrees(Math.atan(Math.abs(hSpan * 1d / vSpan)));
				this.angle = angle;
				// For example, hSpan 100 and vSpan 1000 give a base of about 5.71, so the angle
				// becomes 95.71.
				if (vSpan > 0) {
					if (hSpan < 0) {
						this.angle = 90 - angle;
					} else {
						this.angle = 90 + angle;
					}
				} else {
					if (hSpan < 0) {
						this.angle = -90 + angle;
					} else {
						this.angle = -90 - angle;
					}
				}
			}
			this.started = true;
		}

		public final void updateFrame() {
			// lastFrameTime is zero only before the first update, and that first update fixes
			// startTime for the motion.
			if (lastFrameTime <= 0) {
				lastFrameTime = SystemClock.uptimeMillis();
				startTime = lastFrameTime;
				column = 0;
				row = 0;
				updatePosition();
			} else {
				long deltaTime = Math.abs(SystemClock.uptimeMillis() - lastFrameTime);
				// Takes at most one frame step per draw, even when several delays have passed;
				// position moves only on these steps.
				if (deltaTime >= frameDelay) {
					column++;
					column = column % columns;
					if (column == 0) {
						row++;
					}
					// With 8 columns and 2 rows, row 1 column 7 wraps to row 0 column 0.
					row = row % rows;
					lastFrameTime = SystemClock.uptimeMillis();
					updatePosition();
				}
			}
		}

		public final void updatePosition() {
			long deltaTime = Math.abs(SystemClock.uptimeMillis() - startTime);
			// Past duration the sprite snaps to its end and is marked finished, so the next layer
			// draw removes it.
			if (deltaTime > duration) {
				posX = endX;
				posY = endY;
				finished = true;
			} else {
				// Uses long arithmetic; startX -64, endX 1100, duration 4000 and 1000 ms elapsed
				// give -64 + 1164 * 1000 / 4000 = 227.
				posX = (int) (startX + (endX - startX) * deltaTime / duration);
				posY = (int) (startY + (endY - startY) * deltaTime / duration);
			}
		}

		public final void fillTexCoords(FloatBuffer textures) {
			int x1 = getFrameX(), y1 = getFrameY();
			int x2 = x1 + width, y2 = y1 + height;
			// Maps the frame to 0..1 texture space; x1 192 with width 64 on a 512 px sheet spans
			// 0.375 to 0.5.
			texCoords[0] = x1 * 1f / textureWidth;
			texCoords[1] = y1 * 1f / textureHeight;
			texCoords[2] = x1 * 1f / textureWidth;
			texCoords[3] = y2 * 1f / textureHeight;
			texCoords[4] = x2 * 1f / textureWidth;
			texCoords[5] = y2 * 1f / textureHeight;
			texCoords[6] = x2 * 1f / textureWidth;
			texCoords[7] = y1 * 1f / textureHeight;
			((Buffer) textures).clear();
			// The buffer is cleared first and rewound to 0 so that GL reads from the first
			// coordinate.
			textures.put(texCoords);
			((Buffer) textures).position(0);
		}
	}

}
