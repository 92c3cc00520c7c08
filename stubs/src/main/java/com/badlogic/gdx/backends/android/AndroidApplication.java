/*
 * Stand-in for libGDX's Android backend: the real AndroidApplication needs EGL/GLES, which a JVM
 * (Robolectric) lacks. This one runs the ApplicationListener on a plain View: it sets Gdx.app, graphics,
 * input, files, gl/gl20 (a GL stand-in that draws nothing), calls create() once the view has a size,
 * resize() when it changes, render() about every 16 ms on the main thread, and pause/resume/dispose with
 * the activity. The view's touches go to the InputProcessor set through Gdx.input.setInputProcessor.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.ArrayList;
import java.util.List;

public class AndroidApplication extends Activity {
    static {
        GdxNativesLoader.load();
    }

    static final long FRAME_MS = 16;

    protected AndroidGraphics graphics;
    protected AndroidFiles files;
    protected ApplicationListener listener;
    protected Application gdxApp;
    protected Input gdxInput;
    private InputProcessor inputProcessor;
    private int touchX, touchY;
    private boolean touched;
    private boolean created;
    private boolean running;
    private int lastWidth, lastHeight;
    private int logLevel = Application.LOG_INFO;
    private final List<Runnable> runnables = new ArrayList<>();
    private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Frames are posted to the main looper every FRAME_MS, so render(), posted runnables and touch
     * handling all run on the main thread, whereas libGDX's Android backend renders on its own GL
     * thread paced by the display.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            renderFrame();
            if (running) handler.postDelayed(this, FRAME_MS);
        }
    };

    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        graphics = new AndroidGraphics(this);
        files = new AndroidFiles(this);
        gdxInput = StandIns.proxy(Input.class, (name, args) -> {
            switch (name) {
                case "setInputProcessor":
                    inputProcessor = (InputProcessor) args[0];
                    return null;
                case "getInputProcessor":
                    return inputProcessor;
                case "getX":
                    return touchX;
                case "getY":
                    return touchY;
                case "isTouched":
                    return touched;
                case "getMaxPointers":
                    return 20;
                case "getNativeOrientation":
                    // Always Portrait here, whereas libGDX's Android input works the native
                    // orientation out from the display's rotation and current orientation.
                    return Input.Orientation.Portrait;
                default:
                    // Other Input calls, such as key, accelerometer or per-pointer queries, get 0,
                    // false or null here instead of the device state the real input reports.
                    return StandIns.UNKNOWN;
            }
        });
        gdxApp = StandIns.proxy(Application.class, (name, args) -> {
            switch (name) {
                case "getApplicationListener":
                    return this.listener;
                case "getGraphics":
                    return graphics.gdxGraphics;
                case "getInput":
                    return gdxInput;
                case "getFiles":
                    return files;
                case "getType":
                    return Application.ApplicationType.Android;
                case "getVersion":
                    return Build.VERSION.SDK_INT;
                case "getJavaHeap":
                    return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                case "setLogLevel":
                    logLevel = (Integer) args[0];
                    return null;
                case "getLogLevel":
                    return logLevel;
                case "log":
                case "error":
                case "debug":
                    log(name, args);
                    return null;
                case "postRunnable":
                    synchronized (runnables) {
                        runnables.add((Runnable) args[0]);
                    }
                    return null;
                case "exit":
                    handler.post(this::finish);
                    return null;
                case "addLifecycleListener":
                    lifecycleListeners.add((LifecycleListener) args[0]);
                    return null;
                case "removeLifecycleListener":
                    lifecycleListeners.remove(args[0]);
                    return null;
                default:
                    return StandIns.UNKNOWN;
            }
        });
        setGdx();
        graphics.getView().setOnTouchListener(this::onViewTouch);
        setContentView(graphics.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setGdx() {
        Gdx.app = gdxApp;
        Gdx.graphics = graphics.gdxGraphics;
        Gdx.input = gdxInput;
        Gdx.files = files;
        Gdx.gl = graphics.gl20;
        Gdx.gl20 = graphics.gl20;
        Gdx.gl30 = null;
        Gdx.gl31 = null;
        Gdx.gl32 = null;
    }

    private void log(String level, Object[] args) {
        int need = level.equals("error") ? Application.LOG_ERROR
                : level.equals("log") ? Application.LOG_INFO : Application.LOG_DEBUG;
        if (logLevel < need) return;
        String tag = (String) args[0];
        String msg = (String) args[1];
        Throwable t = args.length > 2 ? (Throwable) args[2] : null;
        if (need == Application.LOG_ERROR) Log.e(tag, msg, t);
        else if (need == Application.LOG_INFO) Log.i(tag, msg, t);
        else Log.d(tag, msg, t);
    }

    /** Routes the view's touches (y from the top, as gdx expects) to the listener's InputProcessor. */
    private boolean onViewTouch(View v, MotionEvent e) {
        InputProcessor p = inputProcessor;
        int action = e.getActionMasked();
        int index = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                int x = (int) e.getX(index), y = (int) e.getY(index), id = e.getPointerId(index);
                // getX() and getY() give the last position this handler saw, from whichever
                // pointer moved last, not pointer 0's position as libGDX's Input does.
                touchX = x;
                touchY = y;
                boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
                touched = down || (action == MotionEvent.ACTION_POINTER_UP && e.getPointerCount() > 1);
                // Events reach the processor at once, inside the view's touch callback, whereas
                // libGDX's Android input queues them and hands them over on the render thread just
                // before render().
                if (p == null) break;
                if (down) p.touchDown(x, y, id, Input.Buttons.LEFT);
                else if (action == MotionEvent.ACTION_CANCEL) p.touchCancelled(x, y, id, Input.Buttons.LEFT);
                else p.touchUp(x, y, id, Input.Buttons.LEFT);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < e.getPointerCount(); i++) {
                    int x = (int) e.getX(i), y = (int) e.getY(i);
                    touchX = x;
                    touchY = y;
                    if (p != null) p.touchDragged(x, y, e.getPointerId(i));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** One frame: create() once the view has a size, resize() on a size change, then render(). */
    void renderFrame() {
        if (listener == null) return;
        setGdx();
        int w = graphics.getWidth(), h = graphics.getHeight();
        if (!created) {
            if (w <= 0 || h <= 0) return;
            listener.create();
            created = true;
            listener.resize(w, h);
            lastWidth = w;
            lastHeight = h;
        } else if (w > 0 && h > 0 && (w != lastWidth || h != lastHeight)) {
            listener.resize(w, h);
            lastWidth = w;
            lastHeight = h;
        }
        List<Runnable> todo;
        synchronized (runnables) {
            todo = new ArrayList<>(runnables);
            runnables.clear();
        }
        for (Runnable r : todo) r.run();
        graphics.nextFrame();
        listener.render();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener == null) return;
        setGdx();
        if (created) {
            for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) l.resume();
            listener.resume();
        }
        graphics.resetClock();
        running = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        running = false;
        handler.removeCallbacks(frame);
        if (listener != null && created) {
            setGdx();
            for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) l.pause();
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        running = false;
        handler.removeCallbacks(frame);
        if (listener != null && created) {
            setGdx();
            for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) l.dispose();
            listener.dispose();
            created = false;
        }
        super.onDestroy();
    }
}
