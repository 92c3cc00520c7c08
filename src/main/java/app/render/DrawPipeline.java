/*
 * Connects producers to the DrawController through a Handler. postItem posts what=2 messages,
 * which insert items into the ItemQueue on the handler's thread. A what=1 tick, started when the
 * handler is created and re-posted every 100 ms, moves one batch from the queue into
 * DrawController.addItems. startHandler must run before postItem, and release stops the ticks and
 * empties the queue.
 */
package app.render;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import item.DrawItem;

/**
 * 通过 Handler 定时从 ItemQueue 取出一批 DrawItem 交给 DrawController
 *
 * Handler 创建后自行循环调度，不需要主动触发
 *
 * */
public class DrawPipeline {
    public DrawController drawController;
    public ItemQueue queue;
    // 执行 消息监听传递 handler 回调
    public PipelineHandler handler;

    public DrawPipeline(@NonNull ItemQueue queue, @NonNull DrawController controller) {
        this.drawController = controller;
        this.queue = queue;
    }


    /**
     * 将drawItem加入队列
     *
     * @param position item放置的位置，- 1 是尾部
     * @param item DrawItem
     */
    public void postItem(int position, DrawItem item) {
        // Items posted before startHandler are silently dropped.
        if (handler == null)
            return;

        DrawMessage msg = new DrawMessage();
        msg.slotIndex = position;
        msg.item = item;

        Message message = handler.obtainMessage();
        message.obj = msg;
        // what=2 means enqueue an item and what=1 means take a batch. These codes must match the
        // switch in PipelineHandler.
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * 释放
     *
     * */
    public void release() {
        // Clearing the controller first means any tick already being handled returns without
        // re-posting, which ends the loop. The ticks waiting in the queue are removed next.
        drawController = null;
        if (handler != null) {
            handler.removeMessages(1);
            handler.flushAndRelease();
        }
    }

    /**
     * 开启Handler
     *
     * */
    public void startHandler() {
        // The Handler is created without a Looper argument, so it binds to the looper of the
        // thread that calls this method.
        handler = new PipelineHandler(this);
    }

    /**
     * Handler
     *
     * */
    @SuppressLint("HandlerLeak")
    public static class PipelineHandler extends Handler {
        public DrawPipeline pipeline;
        // 每 100 毫秒取一批
        public final int delayMs = 100;

        public PipelineHandler(DrawPipeline pipeline) {
            this.pipeline = pipeline;
            // The first tick is sent from the constructor, so batching starts as soon as the
            // handler exists.
            obtainMessage(1).sendToTarget();
        }

        public void flushAndRelease() {
            if (pipeline == null)
                return;

            if (pipeline.queue != null)
                pipeline.queue.clear();
            // With pipeline null, every later enqueue or tick message is ignored.
            pipeline = null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // 从队列取一批 item 放入绘制队列
                    if (pipeline == null || pipeline.drawController == null)
                        return;
                    if (pipeline.queue != null) {
                        // takeBatch returns null when both lists are empty, so addItems is
                        // skipped.
                        ArrayList<DrawItem> temp = pipeline.queue.takeBatch();
                        if (temp != null) {
                            // 交给 DrawController 渲染
                            pipeline.drawController.addItems(temp);
                        }
                    }
                    // 100 毫秒后再取下一批
                    Message message = this.obtainMessage();
                    message.what = 1;
                    // The tick is re-posted even when nothing was taken, so polling goes on every
                    // 100 ms until release.
                    this.sendMessageDelayed(message, delayMs);
                    break;
                case 2:
                    // 将item放入队列
                    if (pipeline != null) {
                        if (msg.obj instanceof DrawMessage) {
                            DrawMessage data = (DrawMessage) msg.obj;
                            // slotIndex is used as the insert position in pending; -1 appends at
                            // the end.
                            pipeline.queue.enqueue(data.slotIndex, data.item);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Carries postItem's position and item across the handler boundary in Message.obj.
     */
    public static class DrawMessage {
        public int slotIndex;
        public DrawItem item;
    }
}
