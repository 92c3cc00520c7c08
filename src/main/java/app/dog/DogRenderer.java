/*
 * Base for dog renderers, holding the quad, the camera taken from the quad's perspective and an
 * eight-float UV array preset to the full texture in fan corner order; subclasses implement draw
 * and spawnAt, while pause, resume and release default to doing nothing.
 */
package app.dog;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import app.render2.PerspectiveCalc;
import app.render2.Quad;

public abstract class DogRenderer {

    public final float[] UV = new float[8];
    public PerspectiveCalc camera;
    public Quad quad;
    public Context context;

    public DogRenderer(Context context, Quad quad) {
        super();
        UV[0] = 0;
        UV[1] = 0;
        UV[2] = 0;
        UV[3] = 1;
        UV[4] = 1;
        UV[5] = 1;
        UV[6] = 1;
        UV[7] = 0;
        this.context = context;
        this.quad = quad;
        this.camera = quad.getPerspective();
    }

    public abstract void draw(GL10 gl);

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Called with a touch-down point (x, y): spawns a dog there.
     */
    public abstract void spawnAt(int x, int y);

    public void release() {
    }
}
