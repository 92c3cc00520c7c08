/*
 * Creates one GL texture from a bitmap on the calling GL context and returns its name, or 0 on any
 * failure.
 */
package app.render2;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Uploads a bitmap as a GL texture on the calling (GL) thread.
 */
public class TextureLoader {

    /**
     * Returns the texture name (> 0), or 0 when the bitmap is unusable or the upload fails.
     */
    public static int loadTexture(GL10 gl, Bitmap bitmap) {
        if (gl == null || bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        try {
            int[] names = new int[1];
            gl.glGenTextures(1, names, 0);
            if (names[0] <= 0) {
                return 0;
            }
            gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
            // Linear filtering in both directions with edge clamping; no mipmaps are built, and
            // the linear min filter does not need them.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            // Uploads level 0 in the bitmap's own format and type onto the texture bound above.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            return names[0];
        } catch (Throwable e) {
            return 0;
        }
    }
}
