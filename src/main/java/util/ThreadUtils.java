package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a thread chosen by number: 2 is the main thread, any other number a background
 * thread.
 */
public class ThreadUtils {
    public static final int MAIN = 2;
    public static final ExecutorService pool = Executors.newCachedThreadPool();
    public static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(int thread, Runnable task) {
        if (thread == MAIN) {
            main.post(task);
        } else {
            pool.execute(task);
        }
    }

    public static void execute(int thread, Runnable task) {
        post(thread, task);
    }

    public static void executeOn(int thread, Runnable task) {
        post(thread, task);
    }

    public static void runInPool(int thread, Runnable task) {
        post(thread, task);
    }

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    public static void runAsync(Runnable task) {
        pool.execute(task);
    }

    public static void runInBackground(Runnable task) {
        pool.execute(task);
    }

    /**
     * The task runs on the given thread, then the follow-up on the main thread.
     */
    public static void execute(int thread, Runnable task, Runnable then) {
        post(thread, () -> {
            task.run();
            main.post(then);
        });
    }

    public static void runWithCallback(int thread, Runnable task, Runnable then) {
        execute(thread, task, then);
    }

    public static void runAsync(Runnable task, Runnable then) {
        execute(1, task, then);
    }

    public static void runInBackground(Runnable task, Runnable then) {
        execute(1, task, then);
    }

    public static void executeThen(Runnable task) {
        pool.execute(task);
    }

    /**
     * The task runs on a background thread, then the follow-up on the main thread.
     */
    public static void executeThen(Runnable task, Runnable then) {
        execute(1, task, then);
    }

    public static void postDelayed(int thread, Runnable task, long delayMillis) {
        main.postDelayed(thread == MAIN ? task : () -> pool.execute(task), delayMillis);
    }

    public static void runDelayed(int thread, Runnable task, long delayMillis) {
        postDelayed(thread, task, delayMillis);
    }

    public static void runDelayed(int thread, Runnable task) {
        post(thread, task);
    }

    public static void removeTask(Runnable task) {
        main.removeCallbacks(task);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
