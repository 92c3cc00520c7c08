/*
 * Base for GL layers that holds the context, the shared Quad buffers with their perspective, and
 * the config; reload and release do nothing unless a subclass overrides them.
 */
package animals;

import android.content.Context;

import app.render2.PerspectiveCalc;
import app.render2.Quad;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseLayer {

	public Context context;
	public Quad buffers;
	public PerspectiveCalc viewport;
	public AnimalConfig config;
	// The texture pointer
	public final float[] texCoords = {0, 0, 0, 1, 1, 1, 1, 0};
	/**
	 * Only stored and returned here.
	 */
	public boolean done = false;

	public BaseLayer(Context context, Quad buffers, AnimalConfig config) {
		this.context = context;
		this.buffers = buffers;
		// Taken from the buffers once, at construction.
		this.viewport = buffers.getPerspective();
		this.config = config;
	}

	public abstract void draw(GL10 gl);

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public void reload() {
	}

	public void release() {
	}

}
