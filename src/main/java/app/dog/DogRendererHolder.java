/*
 * Connects a GlRenderer to one dog renderer chosen once, at construction, from the stored dog
 * type: type 1 gets BulldogRenderer, any other the golden dog renderer. GlRenderer's frame
 * callback and the view's touch, attach and detach calls are forwarded to that renderer.
 */
package app.dog;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

import app.render2.GlRenderer;
import app.render2.Quad;
import app.render2.RenderCallback;

public class DogRendererHolder implements RenderCallback {
    public final Context context;
    public final GlRenderer glRenderer;
    public final Quad quad;
    public DogRenderer renderer;

    public DogRendererHolder(Context context) {
        super();
        this.context = context;
        this.glRenderer = new GlRenderer();
        this.glRenderer.setCallback(this);
        this.quad = glRenderer.getQuad();
        if (DogSettings.isDefaultType(context)) {
            this.renderer = new BulldogRenderer(context, quad);
        } else {
            this.renderer = new GoldDogRenderer(context, quad);
        }
    }

    public GLSurfaceView.Renderer getRenderer() {
        return glRenderer;
    }

    public void spawnAt(int x, int y) {
        if (null != renderer) renderer.spawnAt(x, y);
    }

    /**
     * Called when the view is attached; it forwards to the renderer's resume().
     */
    public void resume() {
        if (null != renderer) renderer.resume();
    }

    public void release() {
        if (renderer != null) renderer.release();
        // Nulling the renderer turns later draw, spawn and resume calls into no-ops, since each
        // checks for null.
        renderer = null;
    }

    @Override
    public void onSurfaceReady(GL10 gl) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (null != renderer) renderer.draw(gl);
    }

    @Override
    public void onViewportChanged(GL10 gl, Quad quad) {
    }

}
