/*
 * Draws animated bulldog sprites through GL10 calls, one per touch, each playing a sprite-sheet
 * animation forward to its last cell and then backward to the first before it is removed. spawnAt
 * adds a sprite under the static LOCK, and draw, called from the holder's onDrawFrame, walks the
 * list under the same lock. Each sprite gets its texture lazily: the sheet is decoded on a
 * background thread, then uploaded on a later draw. All sprites share one ImageItem per image path
 * in textures, so the sheet is decoded and uploaded once. release deletes the uploaded textures
 * and drops all sprites.
 */
package app.dog;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.galreria.umeng.R;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import app.funny.ImageItem;
import app.funny.ImageUtils;
import app.render2.Quad;
import app.render2.TextureLoader;
import app.util.ResourceHelper;
import util.CollectionUtils;
import util.ThreadUtils;

public class BulldogRenderer extends DogRenderer {

    /**
     * Static, so every BulldogRenderer instance shares one lock guarding sprites and textures
     * across spawnAt, draw and release.
     */
    public final static Object LOCK = new Object();
    public final HashMap<String, ImageItem> textures = new HashMap<>();
    public final ArrayList<BulldogSprite> sprites = new ArrayList<>();
    public float scale = 1f;

    public BulldogRenderer(Context context, Quad quad) {
        super(context, quad);
        // Ratio of the dog_width dimension to the 242-pixel frame width; for example dog_width 363
        // px gives scale 1.5, which enlarges each frame and widens the layout margins.
        scale = 1f * ResourceHelper.getDimensionPixelSize(R.dimen.dog_width) / 242;
    }

    @Override
    public void draw(GL10 gl) {
        synchronized (LOCK) {
            // Iterates a copy because finished sprites are removed from sprites inside the loop,
            // which on the list's own iterator would throw ConcurrentModificationException.
            for (BulldogSprite sp : (ArrayList<BulldogSprite>) CollectionUtils.<BulldogSprite>copyOf(sprites.clone())) {
                if (!sp.done) {
                    sp.draw(gl);
                } else {
                    // done is set inside advanceFrame during a draw, so that last frame is still
                    // shown and the sprite is only dropped on the following call.
                    sprites.remove(sp);
                }
            }
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void spawnAt(int x, int y) {
        addSprite(x, y);
    }

    @Override
    public void release() {
        synchronized (LOCK) {
            // Deletes each texture name separately; an error on one is swallowed so the rest are
            // still deleted.
            Iterator<ImageItem> iterator = textures.values().iterator();
            int[] texNames = new int[1];
            while (iterator.hasNext()) {
                ImageItem item = iterator.next();
                try {
                    texNames[0] = item.index;
                    GLES20.glDeleteTextures(1, texNames, 0);
                } catch (Throwable t) {
                    // ignored
                }
            }
            textures.clear();
            sprites.clear();
        }
    }

    public class BulldogSprite {
        public boolean finished = false;
        public boolean facingRight = true;
        public boolean positioned = false;
        /**
         * Rotating 180 degrees about X and, with angle -180, about Z mirrors the quad
         * horizontally, which is how a sprite is made to face left.
         */
        public boolean flipped = false;
        public ImageItem texture;

        // animation
        public int fps = 20;
        /**
         * Uptime in milliseconds of the last frame step; 0 means the animation has not started
         * yet.
         */
        public long lastFrameTime;
        public int frameInterval = 50;

        public int frameCol;
        public int frameRow;
        public int frameCols;
        public int frameRows;
        public float angle;

        // touch location
        public int x, y;
        // set once the reverse animation has returned to the first frame
        public boolean done = false;

        public int posY;
        public int posX;
        public int texHeight;
        public int texWidth;
        public String imagePath;

        /**
         * Runs on a ThreadUtils worker via loadAsync and only decodes the bitmap; the GL upload is
         * left to prepare on the draw path.
         */
        private void loadTexture(ImageItem item) {
            Bitmap bitmap = ImageUtils.loadBitmap(context, imagePath, true);
            if (bitmap != null) {
                item.bitmap = bitmap;
                item.state = ImageItem.STATE_SAVED;
            } else {
                item.state = ImageItem.STATE_NONE;
            }
        }

        /**
         * Runs on each draw until the sprite has a texture. The first sprite for a path creates
         * the entry in STATE_SELECTED and starts the decode; once loadTexture leaves it in
         * STATE_SAVED, the next call uploads the bitmap and moves it to STATE_FAILED, the state
         * draw and layout require. A missing bitmap or non-positive texture id resets it to
         * STATE_NONE. Later sprites just adopt an entry already in STATE_FAILED.
         */
        public final void prepare(GL10 gl) {
            ImageItem item = textures.get(this.imagePath);
            if (null == item) {
                item = new ImageItem();
                textures.put(this.imagePath, item);
                item.state = ImageItem.STATE_SELECTED;
                loadAsync(item);
            } else {
                if (item.state == ImageItem.STATE_SAVED) {
                    Bitmap bitmap = item.bitmap;
                    if (null != bitmap) {
                        int texIndex = TextureLoader.loadTexture(gl, bitmap);
                        if (texIndex > 0) {
                            item.index = texIndex;
                            item.state = ImageItem.STATE_FAILED;
                            this.texture = item;
                            return;
                        }
                    }
                    item.state = ImageItem.STATE_NONE;
                } else if (item.state == ImageItem.STATE_FAILED) {
                    this.texture = item;
                }
            }
        }

        public void draw(GL10 gl) {
            if (null == this.texture) {
                prepare(gl);
            }
            if (null != texture) {
                if (texture.state == ImageItem.STATE_FAILED) {
                    if (!positioned) {
                        layout();
                    }
                    advanceFrame();
                    gl.glPushMatrix();
                    gl.glLoadIdentity();
                    // The +121 and +150 offsets are half of 242 and 300, moving from the box's
                    // top-left to its centre so the scale and rotations that follow act around
                    // that point.
                    gl.glTranslatef(camera.xToWorld(this.posX + 121),
                        camera.yToWorld(this.posY + 150),
                        camera.getDepth());

                    gl.glScalef(scale, scale, 1f);
                    if (flipped) {
                        gl.glRotatef(180, 1.0f, 0, 0);
                    }

                    gl.glRotatef(angle, 0, 0, 1f);

                    gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.index);
                    gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quad.buildVertices(242, 300));
                    FloatBuffer texCoordBuffer = quad.getTexCoordBuffer();
                    fillTexCoords(texCoordBuffer);
                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
                    gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

                    gl.glPopMatrix();
                }
            }
        }

        /**
         * Pixel offset of the current cell using a 242x300 cell size; e.g. frameCol 2 gives x 484.
         */
        public int getDrawX() {
            return frameCol * 242;
        }

        public int getDrawY() {
            return frameRow * 300;
        }

        public void layout() {
            if (positioned) {
                return;
            }

            if (null != texture) {
                Bitmap bitmap = texture.bitmap;
                if (null == bitmap) {
                    return;
                }
                if (texture.state != ImageItem.STATE_FAILED) {
                    return;
                }
                texWidth = bitmap.getWidth();
                texHeight = texture.bitmap.getHeight();

                // Grid size from the bitmap; e.g. a 968x900 sheet gives 968/240 = 4 columns and
                // 900/298 = 3 rows.
                frameCols = texWidth / 240;
                frameRows = texHeight / 298;

                frameInterval = 1000 / this.fps;
                // Half the extra width and height gained by scaling; at scale 1.5, leftSpace =
                // (242*0.5)/2 = 60 and topSpace = 75.
                int leftSpace = (int) ((242 * (scale - 1)) / 2);
                int topSpace = (int) ((300 * (scale - 1)) / 2);
                int overflow = (int) (150 * (scale));
                int overOffset = (int) (200 * (scale));
                // The box's top sits 200*scale pixels above the touch point, plus topSpace; e.g.
                // scale 1 and y 500 give posY 300.
                posY = topSpace;
                posY += (y - overOffset);
                // Near the left edge the box starts partly off-screen, e.g. scale 1 and x 100 give
                // posX = 0 - (150 - 100) = -50, facing right; the right-edge branch mirrors this.
                if (x <= overflow) {
                    posX = leftSpace;
                    posX -= (overflow - x);
                    facingRight = true;
                } else if (camera.getViewWidth() - x < overflow) {
                    int visibleStart = camera.getViewWidth() - overflow;
                    posX = camera.getViewWidth() - 242 - leftSpace;
                    posX += (x - visibleStart);
                    facingRight = false;
                } else {
                    // Away from the edges the dog snaps to the nearer side and faces inward; a
                    // touch exactly at the centre counts as the left half.
                    facingRight = camera.getViewWidth() / 2 >= x;
                    if (facingRight) {
                        posX = leftSpace;
                    } else {
                        posX = camera.getViewWidth() - 242 - leftSpace;
                    }
                }
                if (!facingRight) {
                    flipped = true;
                    angle = -180f;
                } else {
                    flipped = false;
                }
                positioned = true;
            }
        }

        public final void loadAsync(final ImageItem item) {
            ThreadUtils.execute(() -> loadTexture(item));
        }

        /**
         * Steps at most one cell per call, and only once frameInterval ms (1000 / 20 = 50 by
         * default) have passed. The forward pass walks each row left to right; reaching the
         * bottom-right cell sets finished, after which each step moves one cell back, jumping from
         * column 0 to the last column of the previous row. Returning to 0,0 sets done; a 4x3 sheet
         * takes 11 steps each way.
         */
        public final void advanceFrame() {
            if (lastFrameTime <= 0) {
                lastFrameTime = SystemClock.uptimeMillis();
                frameCol = 0;
                frameRow = 0;
            } else if (Math.abs(SystemClock.uptimeMillis() - lastFrameTime) >= frameInterval) {
                if (!finished) {
                    frameCol++;
                    frameCol %= frameCols;
                    if (frameCol == 0) {
                        frameRow++;
                    }
                    frameRow %= frameRows;
                    if (frameRow == frameRows - 1 && frameCol == frameCols - 1) {
                        finished = true;
                    }
                } else {
                    if (frameCol == 0) {
                        frameCol = frameCols;
                        frameRow--;
                    }
                    frameCol--;
                    frameCol %= frameCols;
                    frameRow %= frameRows;
                    if (frameRow == 0 && frameCol == 0) {
                        done = true;
                    }
                }
                if (frameCol < 0 || frameCol >= frameCols) {
                    frameCol = 0;
                }
                if (frameRow < 0 || frameRow >= frameRows) {
                    frameRow = 0;
                }
                lastFrameTime = SystemClock.uptimeMillis();
            }
        }

        /**
         * Writes the current cell's UVs in the order left-top, left-bottom, right-bottom,
         * right-top, trimmed 2 px at top and right: column 1, row 0 of a 968x900 sheet gives u
         * from 242/968 = 0.25 to 482/968 and v from 2/900 to 300/900.
         */
        public final void fillTexCoords(FloatBuffer fb) {
            int visx = getDrawX();
            int visy = getDrawY();
            visy += 2;
            if (visy < 0) {
                visy = 0;
            }
            int visw = visx + 242;
            int vish = getDrawY() + 300;
            visw -= 2;
            UV[0] = visx * 1.0f / texWidth;
            UV[1] = visy * 1.0f / texHeight;
            UV[2] = visx * 1.0f / texWidth;
            UV[3] = vish * 1.0f / texHeight;
            UV[4] = visw * 1.0f / texWidth;
            UV[5] = vish * 1.0f / texHeight;
            UV[6] = visw * 1.0f / texWidth;
            UV[7] = visy * 1.0f / texHeight;

            fb.clear();
            fb.put(UV);
            // Rewinding to 0 lets glTexCoordPointer read from the first coordinate.
            fb.position(0);
        }
    }

    /**
     * Caps live sprites at 20, ignoring further touches; the sprite only records the touch point,
     * leaving layout and texture work to its first draw.
     */
    public final void addSprite(int x, int y) {
        synchronized (LOCK) {
            if (sprites.size() >= 20) {
                return;
            }
            BulldogSprite sp = new BulldogSprite();
            sp.y = y;
            sp.x = x;
            sp.imagePath = "dogs/bulldog/bulldog_frame.png";
            sprites.add(sp);
        }
    }
}
