/*
 * Plays a dog animation on an OpenGL surface as a queue of sprite-sheet clips with one static disk
 * image drawn on top. rebuildSprites turns the fixed Frame list into Sprite objects that share one
 * start point and are linked in order, and it resets the Disk so its layout is worked out again.
 * draw runs once per GL frame and draws the head of the queue. Each Sprite also prepares its
 * successor, so the next sheet is loaded before the current one ends; finished sprites are
 * dequeued and their textures deleted. Sprite bitmaps load on a worker thread and are uploaded to
 * GL in later draw calls, driven by the ImageItem state, and every queue access holds the shared
 * static lock.
 */
package app.dog;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

import app.funny.ImageItem;
import app.funny.ImageUtils;
import app.render2.Quad;
import app.render2.TextureLoader;
import util.ThreadUtils;
import app.util.ResourceHelper;
import com.galreria.umeng.R;

/**
 * GoldDogRenderer is a {@link DogRenderer} implementation that renders the golden dog as a chain of
 * sprite-sheet animations played one after another, with a disk image drawn over them. The renderer
 * draws with OpenGL ES and places and flips the dog depending on the position it is started at.
 */
public class GoldDogRenderer extends DogRenderer {

    /**
     * Static, so one monitor guards the queue of every instance; the spawning caller and the GL
     * thread both touch it.
     */
    public static final Object lock = new Object();
    /**
     * A dimension resource divided by 300, the cell width of the sprite sheets, e.g. a 450 px
     * resource gives 1.5.
     */
    public final float scale;
    /**
     * Filled once by the constructor; its order is the playback order of the rebuilt sprites.
     */
    public final ArrayList<Frame> frames = new ArrayList<>();
    public final LinkedList<Sprite> sprites = new LinkedList<>();
    /**
     * One-slot scratch array for glDeleteTextures, shared by the Disk and every Sprite.
     */
    public final int[] textureIds = new int[1];
    public Disk disk;

    public GoldDogRenderer(Context context, Quad quad) {
        super(context, quad);
        scale = ResourceHelper.getDimensionPixelSize(R.dimen.goldDogScale) * 1.0f / 300;

        Frame frame1 = new Frame();
        frame1.path = "dogs/golddog/frame_1.png";
        frames.add(frame1);

        Frame frame2 = new Frame();
        frame2.path = "dogs/golddog/frame_2.png";
        frames.add(frame2);

        Frame frame3 = new Frame();
        frame3.path = "dogs/golddog/frame_3.png";
        frames.add(frame3);

        Frame frame4 = new Frame();
        frame4.path = "dogs/golddog/frame_4.png";
        frames.add(frame4);

        Frame frame5 = new Frame();
        frame5.path = "dogs/golddog/frame_5.png";
        frames.add(frame5);

        Frame frame6 = new Frame();
        frame6.path = "dogs/golddog/frame_6.png";
        frames.add(frame6);

        Frame frame7 = new Frame();
        frame7.path = "dogs/golddog/frame_7.png";
        frames.add(frame7);

        Frame frame8 = new Frame();
        frame8.path = "dogs/golddog/frame_8.png";
        frames.add(frame8);

        Frame frame9 = new Frame();
        frame9.path = "dogs/golddog/frame_9.png";
        // Copied into loopsLeft, so this last sheet plays once and then repeats three more times,
        // four passes in all.
        frame9.holdFrames = 3;
        frames.add(frame9);
    }

    @Override
    public void draw(GL10 gl) {
        synchronized (lock) {
            Sprite current = sprites.peek();
            // With an empty queue the disk texture is deleted and nothing is drawn, so the disk
            // vanishes once the last clip ends.
            if (current == null) {
                if (disk != null) {
                    disk.release(gl);
                }
                return;
            }
            if (!current.finished) {
                current.draw(gl);
            } else {
                // The finished sprite is removed and its successor, already prepared through
                // prepareNext, is drawn in the same call, so no blank frame shows between clips;
                // the old texture is freed after that draw.
                sprites.remove(current);
                Sprite next = sprites.peek();
                if (next != null) {
                    next.draw(gl);
                }
                current.release(gl);
            }
            // Drawn after the sprite so the disk appears above it.
            if (disk != null) {
                disk.draw(gl);
            }
        }
    }

    @Override
    public void spawnAt(int x, int y) {
        rebuildSprites(x, y);
    }

    @Override
    public void release() {
        // Sprites get a null GL10 here, which makes Sprite.release delete through the GLES20
        // bindings.
        super.release();
        synchronized (lock) {
            for (Sprite sprite : sprites) {
                sprite.release(null);
            }
            sprites.clear();
        }
    }

    public final void rebuildSprites(int x, int y) {
        synchronized (lock) {
            // Any chain still playing is dropped and its textures freed before the new chain is
            // built.
            if (!sprites.isEmpty()) {
                for (Sprite sprite : sprites) {
                    sprite.release(null);
                }
                sprites.clear();
            }
            // The disk is created once and reused; later spawns only move it.
            if (disk == null) {
                disk = new Disk();
                disk.path = "dogs/golddog/frame_disk.png";
            }
            // The point given here becomes the dog's start position, and clearing ready makes the
            // disk recompute its placement.
            disk.x = x;
            disk.y = y;
            disk.ready = false;

            Sprite previous = null;
            for (Frame frame : frames) {
                Sprite sprite = new Sprite();
                sprite.startY = y;
                sprite.startX = x;
                sprite.path = frame.path;
                sprite.loopsLeft = frame.holdFrames;
                // Each sprite links to the following one so it can prepare that sprite while it
                // plays.
                if (previous != null) {
                    previous.setNext(sprite);
                }
                sprites.addLast(sprite);
                previous = sprite;
            }
        }
    }

    public static class Frame {
        public String path;
        public int holdFrames = 0;
    }

    /**
     * One static image that is laid out lazily in prepare on the GL thread, because the layout
     * needs the texture size.
     */
    public class Disk {

        /**
         * Top-left draw position after layout; x and y hold the requested start point.
         */
        public int posX;
        public int posY;
        public int x;
        public int y;
        public int width;
        public int height;
        public float angle;
        public boolean facingRight = true;
        public boolean ready = false;
        public boolean flipped = false;
        public String path;

        public int textureId;

        /**
         * Needs a non-null gl. ready is left unchanged, so a released disk stays hidden until
         * rebuildSprites clears ready and prepare loads the texture again.
         */
        public void release(GL10 gl) {
            if (textureId > 0) {
                textureIds[0] = textureId;
                textureId = 0;
                gl.glDeleteTextures(1, textureIds, 0);
            }
        }

        public void draw(GL10 gl) {
            if (!ready) {
                prepare(gl);
            }
            if (textureId <= 0) {
                return;
            }

            gl.glPushMatrix();
            gl.glLoadIdentity();
            // The translation targets the image centre, which is posX plus half the width.
            float xTrans = posX + width / 2f;
            float yTrans = posY + height / 2f;

            gl.glTranslatef(camera.xToWorld(xTrans), camera.yToWorld(yTrans), camera.getDepth());
            gl.glScalef(scale, scale, 1.0f);
            // A 180° turn about X followed by -180° about Z mirrors the image left to right, which
            // is how a left-facing disk is drawn.
            if (flipped) {
                gl.glRotatef(180, 1, 0, 0);
            }
            gl.glRotatef(angle, 0f, 0.0f, 1.0f);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quad.buildVertices(width, height));
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quad.resetTexCoordBuffer());
            gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
            gl.glPopMatrix();
        }

        /**
         * Loads synchronously on the GL thread. width and height are taken even if the upload
         * fails, and the bitmap is recycled once GL holds its own copy.
         */
        public final void loadTexture(GL10 gl) {

            Bitmap bitmap = ImageUtils.loadBitmap(context, path, false);
            if (bitmap == null) {
                return;
            }
            int id = TextureLoader.loadTexture(gl, bitmap);

            if (id > 0) {
                textureId = id;
            }

            width = bitmap.getWidth();
            height = bitmap.getHeight();

            if (!bitmap.isRecycled()) {

                bitmap.recycle();
            }

        }

        public final void prepare(GL10 gl) {
            // While the texture is missing, prepare returns before ready is set, so every draw
            // retries the load.
            if (textureId <= 0) {
                loadTexture(gl);
            }

            if (textureId <= 0) {
                return;
            }

            // Half of the growth caused by scaling, e.g. scale 1.5 and width 100 give 25.
            int moveXOffset = (int) ((scale - 1) * width / 2);
            int moveYOffset = (int) ((scale - 1) * height / 2);

            // 200 layout units scaled, e.g. 300 px at scale 1.5, used as the edge margin.
            int dogWidth = (int) (200 * scale);
            posY = moveYOffset;
            posY = posY + y;
            posX = moveXOffset;
            posX += x;
            // Near the left edge the disk faces right at x, and near the right edge it faces left
            // at x. Otherwise it faces the screen centre and posX is set a fixed distance from
            // that edge, ignoring x.
            if (x <= dogWidth) {
                facingRight = true;
            } else if (camera.getViewWidth() - x < dogWidth) {
                facingRight = false;
            } else {
                facingRight = camera.getViewWidth() / 2 >= x;
                if (facingRight) {
                    posX = moveXOffset;
                    posX += dogWidth;
                } else {
                    int spriteWidth = (int) (scale * 300);

                    // E.g. view 1080, scale 1.5, width 100: spriteWidth 450 and offset 25 give
                    // 655, and (450 - 150) - 300 adds 0.
                    posX = camera.getViewWidth() - spriteWidth + moveXOffset;
                    posX += (spriteWidth - width * scale) - dogWidth;
                }
            }

            if (!facingRight) {
                flipped = true;
                angle = -180;
            } else {
                angle = 0;
                flipped = false;
            }

            ready = true;

        }
    }

    /**
     * One sprite sheet of 300 x 236 cells played at fps. Its texture moves from null to
     * STATE_SELECTED while loading on a worker, then STATE_SAVED with a bitmap, then STATE_FAILED
     * once uploaded with index as the GL id, or STATE_NONE if loading fails.
     */
    public class Sprite {

        public Sprite next;
        public String path;
        public int startX;
        public int startY;
        public int posX;
        public int posY;
        public int cols;
        public int rows;
        public ImageItem texture;
        public float angle;
        public boolean facingRight = true;
        public boolean ready = false;
        public boolean flipped = false;
        public int fps = 20;
        /**
         * 20 fps gives a 50 ms step between cells.
         */
        public int frameDelay = 1000 / fps;
        public int frameRow;
        public int frameCol;
        public long lastTick;
        public int loopsLeft = 0;
        public int imageWidth;
        public int imageHeight;
        /**
         * Set by advanceFrame after the last cell with no loops left; draw then dequeues the
         * sprite.
         */
        public boolean finished = false;

        public final void loadTexture(GL10 gl) {

            if (texture == null) {

                texture = new ImageItem();
                // Marks a load in progress, so later calls match no branch and start no second
                // load.
                texture.state = ImageItem.STATE_SELECTED;
                loadBitmapAsync(texture);
            } else if (texture.state == ImageItem.STATE_SAVED) {

                if (texture.bitmap != null) {


                    int id = TextureLoader.loadTexture(gl, texture.bitmap);

                    if (id > 0) {
                        texture.index = id;
                        // In this class STATE_FAILED is the state that means uploaded, and both
                        // draw and prepare test for it.
                        texture.state = ImageItem.STATE_FAILED;
                    } else {
                        texture.state = ImageItem.STATE_NONE;
                    }

                } else {
                    texture.state = ImageItem.STATE_NONE;
                }

            } else if (texture.state == ImageItem.STATE_FAILED) {

            }

        }

        /**
         * Clears ready and finished as well. With a null gl the texture is deleted through GLES20,
         * which acts on the current context.
         */
        public void release(GL10 gl) {
            ready = false;
            finished = false;

            if (texture == null) {
                return;
            }

            if (texture.index > 0) {
                textureIds[0] = texture.index;
                if (gl != null) {
                    gl.glDeleteTextures(1, textureIds, 0);
                } else {
                    GLES20.glDeleteTextures(1, textureIds, 0);
                }
            }

            texture = null;
        }

        public void draw(GL10 gl) {
            if (!ready || texture == null) {
                prepare(gl);
            }

            // Preparing the successor here loads and uploads its sheet while this one still plays.
            prepareNext(gl);

            // Nothing is drawn until loadTexture has uploaded the bitmap and set STATE_FAILED and
            // prepare has laid the sprite out, so the first frames after a rebuild show only the
            // disk.
            if (!ready || texture.state != ImageItem.STATE_FAILED) {
                return;
            }
            advanceFrame();

            gl.glPushMatrix();
            gl.glLoadIdentity();
            // 150 and 118 are half the 300 x 236 cell, so the translation targets the cell centre.
            float xTrans = posX + 150;
            float yTrans = posY + 118;

            gl.glTranslatef(camera.xToWorld(xTrans), camera.yToWorld(yTrans), camera.getDepth());
            gl.glScalef(scale, scale, 1.0f);
            if (flipped) {
                gl.glRotatef(180, 1, 0, 0);
            }
            gl.glRotatef(angle, 0f, 0.0f, 1.0f);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.index);
            // The quad has the cell size and the current scale is applied to it.
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quad.buildVertices(300, 236));
            FloatBuffer texCoordBuffer = quad.getTexCoordBuffer();

            fillTexCoords(texCoordBuffer);

            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
            gl.glPopMatrix();

        }

        public int getFrameX() {
            // Pixel offset of the current column, e.g. column 2 gives 600.
            return frameCol * 300;
        }

        public int getFrameY() {
            return frameRow * 236;
        }

        public final void loadBitmapAsync(final ImageItem texture) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a ThreadUtils worker. The bitmap is assigned before the state
                    // changes to STATE_SAVED.
                    Bitmap bitmap = ImageUtils.loadBitmap(context, path, false);
                    if (bitmap != null) {
                        texture.bitmap = bitmap;
                        texture.state = ImageItem.STATE_SAVED;
                    } else {
                        texture.state = ImageItem.STATE_NONE;
                    }
                }
            });
        }

        public final void prepare(GL10 gl) {
            if (ready) {
                return;
            }

            if (texture != null && texture.state == ImageItem.STATE_FAILED) {


                if (texture.index > 0) {

                    // The size is saved before the bitmap is recycled, because fillTexCoords needs
                    // it after the bitmap is gone.
                    imageWidth = texture.bitmap.getWidth();
                    imageHeight = texture.bitmap.getHeight();

                    if (!texture.bitmap.isRecycled()) {
                        texture.bitmap.recycle();
                    }

                    texture.bitmap = null;
                }

                if (texture.state != ImageItem.STATE_FAILED || texture.index <= 0) {
                    return;
                }
                // the sprite sheet is split into cells of 298 x 234 pixels
                cols = imageWidth / 298;
                // Integer division drops any partial cell, e.g. a 1200 px wide sheet gives 4
                // columns.
                rows = imageHeight / 234;

                frameDelay = 1000 / fps;
                // Half the scaling growth of a 300 px cell, e.g. 75 at scale 1.5.
                int moveXOffset = (int) ((scale - 1) * 300 / 2);
                int moveYOffset = (int) ((scale - 1) * 236 / 2);

                int dogWidth = (int) (200 * scale);
                // Lifts the sheet above the start point by 185 scaled units, e.g. 277 px at scale
                // 1.5.
                int moveX = (int) (185 * scale);
                posY = moveYOffset;
                posY = posY + startY;
                posY -= moveX;
                posX = moveXOffset;
                posX += startX;
                // Same three cases as Disk.prepare. The right-edge case reads disk.width, which
                // stays 0 until the disk texture has loaded.
                if (startX <= dogWidth) {
                    posX -= dogWidth;
                    facingRight = true;
                } else if (camera.getViewWidth() - startX < dogWidth) {
                    facingRight = false;
                    posX -= scale * 300 - dogWidth - disk.width * scale;

                } else {
                    facingRight = camera.getViewWidth() / 2 >= startX;
                    if (facingRight) {
                        posX = moveXOffset;
                    } else {
                        // E.g. view 1080, scale 1.5: 1080 - 300 - 75 gives 705.
                        posX = camera.getViewWidth() - 300 - moveXOffset;
                    }
                }

                // angle keeps its default of 0 when facing right, since each rebuild makes fresh
                // sprites.
                if (!facingRight) {
                    flipped = true;
                    angle = -180;
                } else {
                    flipped = false;
                }

                ready = true;
            } else {
                loadTexture(gl);
            }
        }

        public final void prepareNext(GL10 gl) {
            // Looks only one sprite ahead, so at most two sheets are loaded at a time.
            if (next != null) {
                next.prepare(gl);
            }
        }

        public void setNext(Sprite next) {
            this.next = next;
        }

        public final void advanceFrame() {
            // The first call only stamps the time and shows cell 0,0.
            if (lastTick <= 0L) {
                lastTick = SystemClock.uptimeMillis();
                frameCol = 0;
                frameRow = 0;
            } else if (Math.abs(SystemClock.uptimeMillis() - lastTick) >= frameDelay) {
                // advance single frame
                if (frameRow == rows - 1 && frameCol == cols - 1) {
                    // Each remaining loop restarts the sheet at cell 0,0.
                    if (loopsLeft > 0) {
                        loopsLeft--;
                        frameCol = 0;
                        frameRow = 0;
                    } else {
                        // The frame stays on the last cell, which this call still draws; the next
                        // draw dequeues the sprite.
                        finished = true;
                    }
                } else {
                    // E.g. with 4 columns, column 3 wraps to 0 and the row moves down by one.
                    frameCol = ++frameCol % cols;

                    if (frameCol == 0) {
                        frameRow++;
                    }
                    frameRow = frameRow % rows;
                }

                lastTick = SystemClock.uptimeMillis();
            }
        }

        // points the texture coordinates at the current cell of the sprite sheet
        public final void fillTexCoords(FloatBuffer texCoordBuffer) {
            // The cell is trimmed 2 px at the top and 2 px at the right. E.g. column 1, row 2
            // gives left 300, top 474, right 598 and bottom 710, each divided by the sheet size.
            int frameX = getFrameX();
            int frameY = getFrameY() + 2;
            if (frameY < 0) {
                frameY = 0;
            }
            int frameWidth = frameX + 300 - 2;
            int frameHeight = frameY + 236;

            // Corners go top-left, bottom-left, bottom-right, top-right, as u,v pairs.
            UV[0] = 1f * frameX / imageWidth;
            UV[1] = 1f * frameY / imageHeight;
            UV[2] = 1f * frameX / imageWidth;
            UV[3] = 1f * frameHeight / imageHeight;
            UV[4] = 1f * frameWidth / imageWidth;
            UV[5] = 1f * frameHeight / imageHeight;
            UV[6] = 1f * frameWidth / imageWidth;
            UV[7] = 1f * frameY / imageHeight;

            ((Buffer) texCoordBuffer).clear();
            // clear sets the position to 0 and the limit to the capacity before the put, and the
            // rewind that follows lets GL read from the start.
            texCoordBuffer.put(UV);
            ((Buffer) texCoordBuffer).position(0);
        }
    }
}
