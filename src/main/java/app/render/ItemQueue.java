/*
 * A two-list holding area for DrawItems waiting to be drawn. enqueue inserts into pending under a
 * ReentrantLock. takeBatch takes from priorityItems when that list is non-empty and from pending
 * otherwise, and asks the listener to assign each item a slot. allocateSlots and setListener must
 * both have run before takeBatch meets any item.
 */
package app.render;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import dispatch.ItemListener;
import item.DrawItem;
import paint.DensityUtil;
import slot.Slot;

/**
 * 待绘制项队列，按批取出并分配槽位
 *
 * */
public class ItemQueue {
    // pending 是普通队列，priorityItems 非空时优先从中取
    public volatile ArrayList<DrawItem> pending = new ArrayList<>();
    /**
     * Only read and cleared here; nothing in this class adds to it.
     */
    public volatile ArrayList<DrawItem> priorityItems = new ArrayList<>();

    public Slot[] slots;
    public ReentrantLock lock;
    // 为取出的 item 分配 slot
    public ItemListener listener;
    public Context context;

    public ItemQueue(@NonNull Context context) {
        this.context = context.getApplicationContext();
        lock = new ReentrantLock();
    }

    /**
     * Item 入队
     *
     * @param position 插入 pending 的位置，-1 表示尾部
     * @param item 弹药
     */
    public void enqueue(int position, DrawItem item) {
        lock.lock();
        try {
            if (position > -1) {
                pending.add(position, item);
            } else {
                pending.add(item);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 清空渲染队列
     *
     * */
    public void clear() {
        priorityItems.clear();
        pending.clear();
        // The context is dropped as well, and allocateSlots needs it for dp2px.
        context = null;
    }

    /**
     * 取一批Item
     *
     * */
    public synchronized ArrayList<DrawItem> takeBatch() {
        if (isEmpty())
            return null;

        // priorityItems 非空时优先取 priorityItems
        ArrayList<DrawItem> source = priorityItems.size() > 0 ? priorityItems : pending;
        ArrayList<DrawItem> limitedList = new ArrayList<>();
        // 取出 source 中的全部 item，并为每个 item 分配 slot
        while ((source.size() > 30 ? 30 : source.size()) > 0) {
            DrawItem item = source.get(0);
            // The listener must be set, because each item is given a slot before it leaves the
            // queue.
            listener.assignSlot(item, slots);
            limitedList.add(item);
            source.remove(0);
        }

        if (limitedList.size() > 0)
            return limitedList;

        return null;
    }

    /**
     * 分配slots
     */
    public void allocateSlots(int orientation, int canvasWidth) {
        // 每个slot是正方形，所以大小等同Slot size
        int slotSize = DensityUtil.dp2px(context, 40);
        // slots的个数大概是画布宽度/slot的size
        int slotCount = canvasWidth / slotSize;
        // Slots are 40 dp squares, and their count is the width divided by the slot size, rounded
        // down. At 2x density a slot is 80 px, so a width of 1080 gives 13 slots at offsets 0 to
        // 960 with 40 px left over. A width under 80 gives no slots.
        slots = new Slot[slotCount];
        for (int i = 0; i < slotCount; i++) {
            Slot slot = new Slot();
            slot.type = orientation;
            // 单个插槽的尺寸
            slot.size = slotSize;
            // 插槽偏移位
            slot.offset = i * slotSize;

            slots[i] = slot;
        }
    }

    /**
     * 是否空
     *
     * */
    public boolean isEmpty() {
        return priorityItems.size() == 0 && pending.size() == 0;
    }

    /**
     * 监听器
     *
     * */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
