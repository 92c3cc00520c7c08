package app.render2;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shared GLSurfaceView renderer: a transparent, perspective-projected surface on which textured
 * quads are drawn at PerspectiveCalc.getDepth(), where one world unit is one pixel. Drawing itself
 * is left to the RenderCallback.
 */
public class GlRenderer implements GLSurfaceView.Renderer {
    public final Quad quad = new Quad();
    public RenderCallback callback;

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public Quad getQuad() {
        return quad;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 0f);
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // GLUtils uploads premultiplied alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        if (callback != null) {
            callback.onSurfaceReady(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        PerspectiveCalc perspective = quad.getPerspective();
        perspective.setViewport(width, height);
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        float aspect = height > 0 ? (float) width / height : 1f;
        GLU.gluPerspective(gl, PerspectiveCalc.FOV_Y, aspect, perspective.getNear(), perspective.getFar());
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        if (callback != null) {
            callback.onViewportChanged(gl, quad);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        if (callback != null) {
            callback.onDrawFrame(gl);
        }
    }
}
