/*
 * Callbacks a renderer invokes on its owner: the surface is ready, the viewport resized with the
 * shared quad, and each frame.
 */
package app.render2;

import javax.microedition.khronos.opengles.GL10;

/**
 * What a GlRenderer reports to its owner, all on the GL thread.
 */
public interface RenderCallback {
    void onSurfaceReady(GL10 gl);

    void onViewportChanged(GL10 gl, Quad quad);

    void onDrawFrame(GL10 gl);
}
