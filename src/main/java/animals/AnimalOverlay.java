/*
 * Schedules, shows and removes animal layers drawn by a GL renderer in a view added through the
 * WindowManager. scheduleAnimal posts a ShowTask on the handler after the animal's stored delay.
 * The task moves the animal from pendingTasks into activeAnimals and attaches the surface view.
 * The renderer calls back into onDrawFrame, which draws live layers and disposes of those marked
 * done, so hideAnimal only flags a layer. releaseAll cancels everything and takes the view off the
 * window.
 */
package animals;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import app.funny.ImageUtils;
import app.overlay.OverlayPermissions;
import app.render2.GlRenderer;
import app.render2.Quad;
import app.render2.RenderCallback;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows selected animals on a translucent GL surface laid over other windows. Each animal id has
 * at most one pending show task and at most one active layer. Lock order is pendingTasks before
 * activeAnimals, since restartPending nests them that way; never take them in the reverse order.
 */
public class AnimalOverlay implements RenderCallback {

    /**
     * Used only to post and cancel ShowTask runnables; messages are ignored.
     */
    public static class OverlayHandler extends Handler {
        public SoftReference<AnimalOverlay> ownerRef;

        public OverlayHandler(AnimalOverlay owner) {
            ownerRef = new SoftReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    public class OverlaySurfaceView extends GLSurfaceView {
        public OverlaySurfaceView(Context context) {
            super(context);
            // The surface is kept above its window and uses a translucent format plus an 8-bit
            // alpha channel, so pixels left clear show what lies beneath.
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            // GLSurfaceView requires the config chooser to be set before setRenderer, which starts
            // the render thread, so this call stays last.
            setRenderer(renderer);
        }

        @Override
        public void onAttachedToWindow() {
            // Any Throwable from the superclass during attach or detach is swallowed, so adding or
            // removing the overlay cannot crash the caller.
            try {
                super.onAttachedToWindow();
            } catch (Throwable e) {
                // ignore
            }
        }

        @Override
        public void onDetachedFromWindow() {
            try {
                super.onDetachedFromWindow();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * The handler is built with the no-argument Handler constructor, so ShowTask runs on the
     * looper of the thread that created this overlay.
     */
    public final OverlayHandler handler;
    public final LinkedHashMap<String, ShowTask> pendingTasks = new LinkedHashMap<>();
    /**
     * Both maps are keyed by animal id. Because activeAnimals is a LinkedHashMap, layers are drawn
     * in insertion order, and putting an existing id again keeps its old position.
     */
    public final LinkedHashMap<String, BaseLayer> activeAnimals = new LinkedHashMap<>();

    public final GlRenderer renderer;
    public final Quad quad;
    public Context context;
    public OverlaySurfaceView overlayView;

    public AnimalOverlay(Context context) {
        this.context = context;
        handler = new OverlayHandler(this);
        renderer = new GlRenderer();
        renderer.setCallback(this);
        quad = renderer.getQuad();
    }

    public static boolean hasSelected() {
        return AnimalRegistry.getSelected().size() > 0;
    }

    public void releaseAll() {
        // cancel all pending tasks
        synchronized (pendingTasks) {
            for (Iterator<ShowTask> iterator = pendingTasks.values().iterator(); iterator.hasNext(); ) {
                Runnable task = iterator.next();
                // Each posted task is cancelled on the handler as well as dropped from the map, so
                // a later delay expiry does not show it.
                handler.removeCallbacks(task);
                iterator.remove();
            }
        }

        // release all active animals
        synchronized (activeAnimals) {
            for (Iterator<BaseLayer> iterator = activeAnimals.values().iterator(); iterator.hasNext(); ) {
                BaseLayer animal = iterator.next();
                // Layers are released here directly, unlike hideAnimal, which leaves the release
                // to the next onDrawFrame.
                animal.release();
                iterator.remove();
            }
        }

        // detach overlay view
        detachView();
    }

    public void hideAnimal(AnimalInfo info) {
        synchronized (pendingTasks) {
            // remove pending task if exists
            Runnable task = pendingTasks.remove(info.id);
            if (task != null) {
                handler.removeCallbacks(task);
            }
        }

        synchronized (activeAnimals) {
            // mark active animal as done
            BaseLayer animal = activeAnimals.get(info.id);
            if (animal != null) {
                // The layer is only flagged here. onDrawFrame releases and removes it on its next
                // pass, and scheduleAnimal treats a done layer as free to replace.
                animal.setDone(true);
            }
        }
    }

    public void reloadAnimal(String animalId) {
        synchronized (activeAnimals) {
            BaseLayer animal = activeAnimals.get(animalId);
            // A done layer is waiting for disposal, so it is not reloaded.
            if (animal != null && !animal.isDone()) {
                animal.reload();
            }
        }
    }

    public void restartPending(String animalId) {
        synchronized (pendingTasks) {
            ShowTask task = pendingTasks.remove(animalId);
            // scheduleAnimal takes pendingTasks again, which works because Java monitors are
            // reentrant. If the id is still active and not done, scheduleAnimal returns early and
            // the task removed here is not rescheduled.
            if (task != null) {
                // take the pending task out and schedule it again
                scheduleAnimal(task.getAnimal());
            }
        }
    }

    public void clearState() {
        synchronized (pendingTasks) {
            // Unlike releaseAll, this leaves posted tasks on the handler, releases no layers and
            // does not detach the view. A task already posted still calls showAnimal later.
            pendingTasks.clear();
        }
        synchronized (activeAnimals) {
            activeAnimals.clear();
        }
    }

    public void resetAll() {
        releaseAll();
    }

    public void scheduleAnimal(AnimalInfo info) {
        // skip if the same animal still active
        synchronized (activeAnimals) {
            BaseLayer animal = activeAnimals.get(info.id);
            if (animal != null && !animal.isDone()) {
                return;
            }
        }

        // display interval
        int seconds = AnimalPrefs.getAnimalTime(context, info.id);
        int delay = 0;
        // A stored time of 1, which is also the default, shows the animal at once with no toast.
        // Any other value waits that many seconds; for example, 10 posts the task 10000 ms out.
        if (seconds != 1) {
            ImageUtils.showDelayToast(seconds);
            delay = seconds;
        }

        synchronized (pendingTasks) {
            // release old task
            Runnable oldTask = pendingTasks.remove(info.id);
            if (oldTask != null) {
                handler.removeCallbacks(oldTask);
            }

            // schedule new task
            ShowTask task = new ShowTask(info);
            pendingTasks.put(info.id, task);
            handler.postDelayed(task, delay * 1000L);
        }
    }

    public final void attachView() {
        // An attached view needs nothing more. A view that exists but was never added, such as
        // when the window service was unavailable, is reused below.
        if (overlayView != null && overlayView.getParent() != null) {
            return;
        }

        // create overlay surface view lazy once
        if (overlayView == null) {
            overlayView = new OverlaySurfaceView(context);
        }

        try {
            // attach overlay surface view to window
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                WindowManager.LayoutParams params = OverlayPermissions.createOverlayParams();
                manager.addView(overlayView, params);
            }
        } catch (Exception e) {
            // A failed add discards the view, so the next attach builds a fresh one.
            overlayView = null;
        }
    }

    public final void detachView() {
        if (overlayView == null) { // skip for null
            return;
        }

        if (overlayView.getParent() == null) { // skip for detached
            overlayView = null;
            return;
        }

        try {
            // remove surface view from window
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                manager.removeView(overlayView);
            }
        } catch (Exception ignore) {
        }
        // The view is cleared even if removal threw, so the next attachView always creates a new
        // surface view.
        overlayView = null;
    }

    /**
     * Runs on the handler and shows the animal.
     */
    public class ShowTask implements Runnable {
        public final AnimalInfo animal;

        public ShowTask(AnimalInfo animal) {
            this.animal = animal;
        }

        public AnimalInfo getAnimal() {
            return animal;
        }

        @Override
        public void run() {
            showAnimal(animal);
        }
    }

    public final void showAnimal(AnimalInfo info) {
        synchronized (pendingTasks) {
            pendingTasks.remove(info.id);
        }

        synchronized (activeAnimals) {
            BaseLayer layer = AnimalFactory.createLayer(context, quad, info.id);
            // If the factory returns null nothing is added, but the view is still attached below.
            if (layer != null) {
                activeAnimals.put(info.id, layer);
            }
        }

        // attach surface view to make it visible
        attachView();
    }

    @Override
    public void onSurfaceReady(GL10 gl) {

    }

    @Override
    public void onViewportChanged(GL10 gl, Quad config) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The map lock is held for the whole pass, so hideAnimal, scheduleAnimal and showAnimal
        // wait for the frame to finish. Removing through the iterator keeps the map consistent
        // while done layers are disposed of.
        synchronized (activeAnimals) {
            for (Iterator<BaseLayer> iterator = activeAnimals.values().iterator(); iterator.hasNext(); ) {
                BaseLayer layer = iterator.next();
                if (layer.isDone()) {
                    layer.release();
                    iterator.remove();
                } else {
                    layer.draw(gl);
                }
            }
        }
    }
}
