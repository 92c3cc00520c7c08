/*
 * Sends Runnables either to the main looper through one shared Handler or to one shared cached
 * thread pool, and can chain a task to a follow-up that runs on the main thread. Any thread number
 * other than MAIN goes to the pool.
 */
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
    /**
     * The cached pool creates threads as needed and reuses idle ones, so pooled tasks do not wait
     * behind each other.
     */
    public static final ExecutorService pool = Executors.newCachedThreadPool();
    public static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(int thread, Runnable task) {
        if (thread == MAIN) {
            main.post(task);
        } else {
            pool.execute(task);
        }
    }

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    /**
     * The task runs on the given thread, then the follow-up on the main thread.
     */
    public static void execute(int thread, Runnable task, Runnable then) {
        post(thread, () -> {
            task.run();
            // The follow-up is posted only after task.run() returns; if task throws, then never
            // runs.
            main.post(then);
        });
    }

    /**
     * The task runs on a background thread, then the follow-up on the main thread.
     */
    public static void executeThen(Runnable task, Runnable then) {
        // 1 is just a value other than MAIN, so the task goes to the pool.
        execute(1, task, then);
    }

    public static void postDelayed(int thread, Runnable task, long delayMillis) {
        // The delay is always timed on the main Handler. For a background thread, the posted
        // wrapper hands the task to the pool when the delay ends.
        main.postDelayed(thread == MAIN ? task : () -> pool.execute(task), delayMillis);
    }

    public static void removeTask(Runnable task) {
        // Removes only pending callbacks on the main Handler that are this exact Runnable
        // instance.
        main.removeCallbacks(task);
    }

    public static boolean isMainThread() {
        // Compares the calling thread's looper with the main one; a thread without a looper gets
        // null here, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
