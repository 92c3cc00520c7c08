/*
 * Hosts the dog animation in a GLSurfaceView: each touch-down spawns a dog at the touch
 * coordinates, attaching resumes the renderer holder and detaching releases it, so a detached view
 * stops drawing and spawning.
 */
package app.dog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class DogSurfaceView extends GLSurfaceView {
    public final DogRendererHolder rendererHolder;

    public DogSurfaceView(Context context) {
        this(context, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        rendererHolder.resume();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rendererHolder.release();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rendererHolder.spawnAt((int) event.getX(), (int) event.getY());
        }
        return super.onTouchEvent(event);
    }

    public DogSurfaceView(Context context, boolean onTop) {
        super(context);
        if (onTop) {
            // On top with a translucent surface, the dogs draw over whatever lies beneath the
            // view.
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // GLSurfaceView requires the config chooser to be set before setRenderer, otherwise it
        // throws IllegalStateException.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        rendererHolder = new DogRendererHolder(getContext());
        setRenderer(rendererHolder.getRenderer());
    }
}
