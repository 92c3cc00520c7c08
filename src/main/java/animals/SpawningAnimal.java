/*
 * Draws a stream of animated sprites for one animal. Each draw, under the shared LOCK, may spawn
 * one sprite with a random sheet path from config.frames, at most once per duration / maxSprites
 * ms. It then draws live sprites and drops finished ones. A sprite decodes its sheet through
 * ThreadUtils, uploads it to a GL texture on a later draw, picks start and end points, and moves
 * linearly over duration ms while stepping through the sheet's frames. Textures are cached per
 * path in a map shared by all sprites of the layer.
 */
package animals;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.funny.ImageItem;
import app.funny.ImageUtils;
import app.render2.Quad;
import app.render2.TextureLoader;
import util.CollectionUtils;
import util.ThreadUtils;

public class SpawningAnimal extends BaseLayer {
    /**
     * Static, so one lock serves every SpawningAnimal; draw, reload and release take it so the
     * sprite list, texture map and limit change on one thread at a time.
     */
    public static final Object LOCK = new Object();
    public final Random random = new Random();
    /**
     * Keyed by asset path, so sprites showing the same sheet share one ImageItem and one GL
     * texture; a FAILED entry stays and is never loaded again.
     */
    public final HashMap<String, ImageItem> textures = new HashMap<>();
    public final ArrayList<Sprite> sprites = new ArrayList<>();
    /**
     * Read from AnimalPrefs; it must be above zero, because spawnSprite divides the duration by
     * it.
     */
    public int maxSprites = 0;
    /**
     * Starting at 0, the first spawn check measures against the whole uptime, which normally lets
     * the first draw spawn at once.
     */
    public long lastSpawnTime = 0;

    /**
     * One animal crossing the view; it copies the config values it needs on creation, and
     * spawnSprite sets its path before the first draw.
     */
    public class Sprite {
        public String path;
        public ImageItem texture;
        public int startX;
        public int endX;
        public int startY;
        public int endY;
        public int currentX;
        public int currentY;
        public int frameColumn;
        public int frameRow;
        public float angle;
        public int textureWidth;
        public int textureHeight;
        public long lastFrameTime;
        public long startTime;
        public int columns;
        public int rows;
        public boolean mirrored;
        public boolean initialized;
        public int frameInterval;
        public boolean finished;
        public int width;
        public int height;
        public int frameRate;
        public int duration;
        public float scale;
        public boolean flipped;

        public Sprite(AnimalConfig config) {
            this.initialized = false;
            // A placeholder; initialize replaces it with 1000 / frameRate.
            this.frameInterval = 50;
            this.finished = false;
            this.width = config.width;
            this.height = config.height;
            this.frameRate = config.step;
            this.duration = config.duration;
            this.scale = config.scale;
            this.flipped = config.flipped;
        }

        /**
         * Only decodes and records the state; the GL upload waits for ensureTexture on the GL
         * thread.
         */
        private void loadTexture(ImageItem imageItem) {
            Bitmap bitmap = ImageUtils.loadBitmap(context, this.path, true);
            if (bitmap != null) {
                imageItem.bitmap = bitmap;
                imageItem.state = ImageItem.STATE_LOADED;
                return;
            }
            imageItem.state = ImageItem.STATE_FAILED;
        }

        /**
         * Called from draw on the GL thread. LOADING entries are retried next frame. FAILED
         * entries stay failed; the sprite never gets a texture and is marked finished.
         */
        public final void ensureTexture(GL10 gl) {
            ImageItem item = textures.get(this.path);
            // The first sprite for a path creates the entry and marks it LOADING before starting
            // the load, so sprites drawn later find it and do not load it again.
            if (item == null) {
                ImageItem newItem = new ImageItem();
                textures.put(this.path, newItem);
                newItem.state = ImageItem.STATE_LOADING;
                loadTextureAsync(newItem);

            } else {
                // LOADING matches no branch below, so the sprite stays without a texture and tries
                // again on its next draw.
                int state = item.state;
                if (state == ImageItem.STATE_LOADED) {
                    Bitmap bitmap = item.bitmap;
                    if (bitmap != null) {
                        int textureId = TextureLoader.loadTexture(gl, bitmap);
                        // Only a positive id counts as uploaded; any other value marks the sheet
                        // failed.
                        if (textureId > 0) {
                            item.index = textureId;
                            item.width = item.bitmap.getWidth();
                            item.height = item.bitmap.getHeight();
                            item.state = ImageItem.STATE_READY;
                            this.texture = item;
                            // The bitmap is freed once the GL texture holds it; other sprites then
                            // take the READY branch and reuse the id, width and height.
                            item.bitmap.recycle();
                            this.texture.bitmap = null;
                            return;
                        }
                        item.state = ImageItem.STATE_FAILED;
                        return;
                    }
                    item.state = ImageItem.STATE_FAILED;
                } else if (state == ImageItem.STATE_READY) {
                    this.texture = item;
                } else if (state == ImageItem.STATE_FAILED) {
                    // A sheet that failed never draws, so the sprite ends and the layer drops it.
                    this.finished = true;
                }
            }
        }

        /**
         * Order matters: the texture must be ready before initialize reads its size, and
         * initialize must set the path before advanceFrame moves along it.
         */
        public void draw(GL10 gl) {
            if (this.texture == null) {
                ensureTexture(gl);
            }
            ImageItem item = this.texture;
            if (item == null || item.state != ImageItem.STATE_READY) {
                return;
            }
            if (!this.initialized) {
                initialize();
            }
            advanceFrame();
            gl.glPushMatrix();
            gl.glLoadIdentity();
            // The translation targets the frame centre; width / 2 is integer division, so a 175 px
            // frame puts it 87 px right of currentX.
            float centerX = this.currentX + (this.width / 2);
            float centerY = this.currentY + (this.height / 2);
            gl.glTranslatef(SpawningAnimal.this.viewport.xToWorld(centerX), SpawningAnimal.this.viewport.yToWorld(centerY), SpawningAnimal.this.viewport.getDepth());
            // GL applies the last call first, so each vertex is scaled, then turned by angle, then
            // mirrored, then moved.
            if (this.mirrored) {
                // Flipped sprites turn about the x axis; with the -180 degree angle initialize
                // gives them, this equals a turn about the y axis, reversing the frame
                // horizontally while keeping it upright.
                if (this.flipped) {
                    gl.glRotatef(180.0f, 1.0f, 0.0f, 0.0f);
                } else {
                    gl.glRotatef(180.0f, 0.0f, 1.0f, 0.0f);
                }
            }
            gl.glRotatef(this.angle, 0.0f, 0.0f, 1.0f);
            gl.glScalef(this.scale, this.scale, 1.0f);
            // The four vertices form one quad.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.index);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, SpawningAnimal.this.buffers.buildVertices(this.width, this.height));
            // The layer's one coordinate buffer is refilled right before each sprite's draw call,
            // as sprites may show different frames.
            FloatBuffer texCoordBuffer = SpawningAnimal.this.buffers.getTexCoordBuffer();
            fillTexCoords(texCoordBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
            gl.glPopMatrix();
        }

        /**
         * Pixel offset of the current frame in the sheet: column 3 of 200 px frames starts at x
         * 600.
         */
        public int getOffsetX() {
            return this.frameColumn * this.width;
        }

        public int getOffsetY() {
            return this.frameRow * this.height;
        }

        /**
         * Runs once per sprite, after its texture is ready, to fix the frame grid, frame timing
         * and path.
         */
        public void initialize() {
            if (this.initialized) {
                return;
            }
            ImageItem item = this.texture;
            if (item == null || item.state != ImageItem.STATE_READY) {
                return;
            }
            this.textureWidth = item.width;
            this.textureHeight = item.height;
            // Only whole frames count, as frames sit width apart. Example: a 1190 px sheet with
            // 200 px frames gives 5 columns. The sheet must hold at least one frame each way,
            // since columns and rows are divisors in advanceFrame.
            this.columns = this.textureWidth / this.width;
            this.rows = this.textureHeight / this.height;
            // Step must be above zero; step 24 gives 1000 / 24 = 41 ms per frame.
            this.frameInterval = 1000 / this.frameRate;
            // extraX and extraY are the half size the scale adds to each side. Example: scale 1.5
            // and width 260 give extraX 65, so a left start lies at -325.
            int extraX = (int) (((this.scale - 1.0f) * this.width) / 2.0f);
            int extraY = (int) (((this.scale - 1.0f) * this.height) / 2.0f);
            if (!this.flipped) {
                // diagonal path across the screen, avoiding the top and bottom sixth for the start
                int margin = SpawningAnimal.this.viewport.getViewHeight() / 6;
                // Example: a 1200 px view gives a margin of 200, so startY falls in 200..999 while
                // endY may be any row; the view height must be above 0 for nextInt.
                this.startY = margin + random.nextInt(SpawningAnimal.this.viewport.getViewHeight() - (margin * 2));
                this.endY = random.nextInt(SpawningAnimal.this.viewport.getViewHeight());
                // nextInt(9) yields 0..8, five of them even, so left to right is chosen 5 times in
                // 9.
                boolean leftToRight = random.nextInt(9) % 2 == 0;
                if (leftToRight) {
                    this.startX = (-this.width) - extraX;
                    this.endX = SpawningAnimal.this.viewport.getViewWidth() + extraX;
                } else {
                    this.startX = SpawningAnimal.this.viewport.getViewWidth() + extraX;
                    this.endX = (-this.width) - extraX;
                }
                // dx is never 0, as start and end lie on opposite sides of the view. Example: dx
                // -1500 and dy 300 give atan(0.2), about 11.3 degrees, kept positive because dy is
                // not negative.
                int dx = this.startX - this.endX;
                int dy = this.startY - this.endY;
                float degrees = (float) Math.toDegrees(Math.atan(Math.abs((dy * 1.0d) / dx)));
                this.angle = degrees;
                if (dy < 0) {
                    this.angle = -degrees;
                }
                // A positive dx means the sprite moves towards smaller x, so draw mirrors it about
                // the y axis.
                if (dx > 0) {
                    this.mirrored = true;
                }
            } else {
                // horizontal path at a random height kept inside the screen
                this.startY = random.nextInt(SpawningAnimal.this.viewport.getViewHeight()) + extraY;
                // Example: a 1000 px view, 200 px frame and extraY 0 give maxY 800, so a random
                // 950 is pulled back to 800 and the frame stays inside the view.
                int maxY = (SpawningAnimal.this.viewport.getViewHeight() - this.height) - extraY;
                if (this.startY < 0) {
                    this.startY = 0;
                } else if (this.startY > maxY) {
                    this.startY = maxY;
                }
                // Equal start and end heights give a level path, so angle stays 0 for left to
                // right.
                this.endY = this.startY;
                boolean leftToRight = random.nextInt(9) % 2 == 0;
                if (leftToRight) {
                    this.startX = (-this.width) - extraX;
                    this.endX = SpawningAnimal.this.viewport.getViewWidth() + extraX;
                } else {
                    this.startX = SpawningAnimal.this.viewport.getViewWidth() + extraX;
                    this.endX = (-this.width) - extraX;
                }
                if (!leftToRight) {
                    this.mirrored = true;
                    this.angle = -180.0f;
                }
            }
            this.initialized = true;
        }

        /**
         * Hands loadTexture to ThreadUtils.execute so draw returns at once; ensureTexture keeps
         * waiting while the state is LOADING.
         */
        public final void loadTextureAsync(final ImageItem imageItem) {
            ThreadUtils.execute(new Runnable() {

                @Override
                public final void run() {
                    SpawningAnimal.Sprite.this.loadTexture(imageItem);
                }
            });
        }

        /**
         * The first call starts both clocks at column 0, row 0; later calls step one frame only
         * after frameInterval ms and move the sprite only then, so position changes in frame
         * steps.
         */
        public final void advanceFrame() {
            if (this.lastFrameTime <= 0) {
                this.startTime = this.lastFrameTime = SystemClock.uptimeMillis();
                this.frameColumn = 0;
                this.frameRow = 0;
                updatePosition();
                return;
            }
            if (Math.abs(SystemClock.uptimeMillis() - this.lastFrameTime) < this.frameInterval) {
                return;
            }
            // Columns wrap into the next row and rows wrap to 0: with 5 columns and 2 rows, (4,0)
            // goes to (0,1) and (4,1) to (0,0).
            this.frameColumn = (this.frameColumn + 1) % this.columns;
            if (this.frameColumn == 0) {
                this.frameRow++;
            }
            this.frameRow %= this.rows;
            this.lastFrameTime = SystemClock.uptimeMillis();
            updatePosition();
        }

        /**
         * Moves linearly from start to end over duration ms. Example: startX -325, endX 1145,
         * duration 6000 and elapsed 3000 give -325 + 1470 * 3000 / 6000 = 410. Past the duration
         * it snaps to the end and marks the sprite finished.
         */
        public final void updatePosition() {
            long elapsed = Math.abs(SystemClock.uptimeMillis() - this.startTime);
            if (elapsed > this.duration) {
                this.currentX = this.endX;
                this.currentY = this.endY;
                this.finished = true;
                return;
            }
            // elapsed is a long, so the product is computed in long and cannot overflow int before
            // the division.
            this.currentX = (int) (this.startX + ((this.endX - this.startX) * elapsed) / this.duration);
            this.currentY = (int) (this.startY + (((this.endY - this.startY) * elapsed) / this.duration));
        }

        /**
         * Writes the current frame's corners as fractions of the sheet: top-left, bottom-left,
         * bottom-right, top-right. Example: a 1000 x 400 sheet with 200 px frames at column 2, row
         * 1 spans x 0.4 to 0.6 and y 0.5 to 1.0.
         */
        public final void fillTexCoords(FloatBuffer floatBuffer) {
            int offsetX = getOffsetX();
            int offsetY = getOffsetY();
            int right = offsetX + this.width;
            int bottom = offsetY + this.height;
            float[] coords = SpawningAnimal.this.texCoords;
            float left = offsetX * 1.0f;
            int texWidth = this.textureWidth;
            coords[0] = left / texWidth;
            float top = offsetY * 1.0f;
            int texHeight = this.textureHeight;
            coords[1] = top / texHeight;
            coords[2] = left / texWidth;
            float bottomF = bottom * 1.0f;
            coords[3] = bottomF / texHeight;
            float rightF = right * 1.0f;
            coords[4] = rightF / texWidth;
            coords[5] = bottomF / texHeight;
            coords[6] = rightF / texWidth;
            coords[7] = top / texHeight;
            ((Buffer) floatBuffer).clear();
            // The buffer is cleared before the put and rewound after it, so GL reads the eight
            // values from index 0.
            floatBuffer.put(SpawningAnimal.this.texCoords);
            ((Buffer) floatBuffer).position(0);
        }

    }

    public SpawningAnimal(Context context, Quad quad, AnimalConfig config) {
        super(context, quad, config);
        // Preferences keyed by the animal name set the sprite limit; reload reads it again.
        this.maxSprites = AnimalPrefs.getAnimalNum(context, config.name);
    }

    /**
     * A sprite that finishes during its own draw is still shown at its end point and removed on
     * the next call.
     */
    @Override
    public void draw(GL10 gl10) {
        synchronized (LOCK) {
            spawnSprite();
            Iterator<Sprite> it = CollectionUtils.<Sprite>copyOf(this.sprites).iterator();
            while (it.hasNext()) {
                Sprite next = it.next();
                if (!next.finished) {
                    next.draw(gl10);
                } else {
                    this.sprites.remove(next);
                }
            }
        }
    }

    /**
     * Only the limit changes, so sprites on screen carry on and the new spawn interval applies
     * from the next check.
     */
    @Override
    public void reload() {
        synchronized (LOCK) {
            this.maxSprites = AnimalPrefs.getAnimalNum(this.context, this.config.name);
        }
    }

    /**
     * The base release runs first; clearing the map makes the next draw load each sheet again.
     */
    @Override
    public void release() {
        super.release();
        synchronized (LOCK) {
            this.textures.clear();
            this.sprites.clear();
        }
    }

    /**
     * Spaces spawns duration / maxSprites ms apart, so with each sprite living about duration ms,
     * roughly maxSprites share the screen. Example: 10000 ms and 4 sprites give a spawn every 2500
     * ms.
     */
    public final void spawnSprite() {
        if (Math.abs(SystemClock.uptimeMillis() - this.lastSpawnTime) < this.config.duration / this.maxSprites) {
            return;
        }
        Sprite sprite = new Sprite(this.config);
        int size = this.config.frames.size();
        // With no frames the path stays null and no sprite is added.
        if (size > 1) {
            sprite.path = this.config.frames.get(this.random.nextInt(size));
        } else if (size == 1) {
            sprite.path = this.config.frames.get(0);
        }
        if (sprite.path != null) {
            this.sprites.add(sprite);
        }
        // The clock resets even when no sprite was added, so an empty frame list is retried only
        // once per interval.
        this.lastSpawnTime = SystemClock.uptimeMillis();
    }
}
