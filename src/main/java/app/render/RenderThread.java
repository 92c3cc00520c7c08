/*
 * A background thread that keeps asking a refresh target to redraw while the DrawController has
 * items. drawFrame is the hook that passes a canvas to the controller's draw. When the controller
 * is missing or idle, or the thread is paused, the loop sleeps 100 ms and checks again. shutdown
 * stops the loop, drops the target and the controller, and interrupts any sleep.
 */
package app.render;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import target.RefreshTarget;

/**
 * Canvas 渲染线程
 *
 * */
public class RenderThread extends Thread {
    public volatile WeakReference<RefreshTarget> targetRef;
    public volatile DrawController controller;
    public volatile boolean running;
    /**
     * Read on every pass: while it is true, the loop only sleeps and does not refresh.
     */
    public boolean paused = false;

    public ReentrantLock lock = new ReentrantLock();

    public RenderThread(@NonNull DrawController controller, @NonNull RefreshTarget target) {
        this.controller = controller;
        this.targetRef = new WeakReference<>(target);
        this.running = true;
    }

    /**
     * 主渲染函数（draw 代理）
     *
     * */
    public void drawFrame(Canvas canvas) {
        // Read once, as shutdown may clear it on another thread.
        DrawController controller = this.controller;
        if (controller != null) {
            controller.draw(canvas);
        }
    }

    /**
     * 停止线程并释放引用
     *
     * */
    public void shutdown() {
        this.running = false;
        targetRef.clear();
        // The interrupt cuts a 100 ms sleep short. The exception is swallowed and the loop sees
        // that running is false.
        this.interrupt();
        controller = null;
    }

    @Override
    public void run() {
        // This thread was built without a Runnable, so Thread.run does nothing here.
        super.run();
        while (running) {
            // Read once, as shutdown may clear it on another thread; cleared counts as idle.
            DrawController controller = this.controller;
            // 空闲或暂停时休眠 100 毫秒
            if (controller == null || controller.isIdle() || paused) {
                try {
                    sleep(100);
                } catch (InterruptedException ignored) {
                }
                continue;
            }

            lock.lock();
            try {
                // Refreshes under the lock. When there is work, passes run back to back with no
                // delay, so the refresh rate is set by how long refresh takes.
                if (targetRef != null && targetRef.get() != null)
                    targetRef.get().refresh();
            } finally {
                lock.unlock();
            }
        }
    }
}
