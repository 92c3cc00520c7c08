package app.render;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import item.DrawItem;
import notifier.Notifier;
import paint.DensityUtil;
import renderer.LineRenderer;
import renderer.Renderer;
import renderer.TextRenderer;
import slot.Slot;

/**
 * 负责 DrawItem 的渲染和状态管理
 * */
public final class DrawController {
    // 上下文
    public Context context;
    // 已注册的渲染器，按类型索引
    public HashMap<Integer, Renderer> renderers = new HashMap<>();

    // 每批次最多渲染个数
    private final static int max_batch_count = 30;
    public volatile ArrayList<DrawItem> items = new ArrayList<>();
    public Slot[] slots;
    public Notifier listener;

    /**
     * Set when drawItems starts and cleared when it finishes. isIdle also clears it whenever there
     * are no items.
     */
    public boolean drawing;

    public DrawController(@NonNull Context context) {
        // Only the application context is kept, so the controller does not hold an Activity.
        // registerRenderers runs first because updateRenderers only reaches renderers already in
        // the map.
        this.context = context.getApplicationContext();
        // 注册渲染器
        registerRenderers();
        // 先通知一下待命
        updateRenderers(false);
    }

    /**
     * 分配slots
     */
    public void allocateSlots(int orientation, int canvasWidth) {
        // 每个slot是正方形，所以大小等同Slot size
        int slotSize = DensityUtil.dp2px(context, 40);
        // slots的个数大概是画布宽度/slot的size
        int slotCount = canvasWidth / slotSize;
        // Integer division drops the remainder. If dp2px returns 120 and canvasWidth is 1000,
        // there are 8 slots at offsets 0 to 840 and 40 px stay unused. A width below slotSize
        // gives an empty array.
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
     * Canvas 渲染
     *
     * */
    public void draw(Canvas canvas) {
        drawItems(items, canvas);
    }

    /**
     * 渲染Item
     * @param items 待渲染的Item数组
     * @param canvas 画布
     */
    public final synchronized void drawItems(ArrayList<DrawItem> items, Canvas canvas) {
        drawing = true;

        if (items == null || items.size() == 0)
            return;
        // 每次最多渲染 max_batch_count 个
        for (int i = 0; i < (items.size() > max_batch_count ? max_batch_count : items.size()); i++) {
            // The loop bound is re-evaluated on each pass. With 35 items and one removal, the loop
            // still visits 30 of the remaining 34.
            DrawItem item = items.get(i);
            if (item.isValid()) {
                // 根据 DrawItem 的类型找到已注册的渲染器
                Renderer renderer = findRenderer(item);
                // getSlotIndex must fall within slots, so allocateSlots has to run before the
                // first draw.
                Slot slot = slots[item.getSlotIndex()];
                // 将 item 放入对应的 slot
                slot.attach(item);
                if (item.shouldDraw())
                    // 渲染
                    drawItem(item, renderer, canvas, slot);
            } else {
                // 无效的项，从列表中删除，索引回退一位
                items.remove(i);
                i--;
            }
        }
        drawing = false;
    }

    /**
     * 根据 DrawItem 的类型找到已注册的渲染器
     *
     * @param item 渲染项
     * @return Renderer 渲染器
     */
    public final Renderer findRenderer(DrawItem item) {
        int type = item.getType();
        // Returns null for any type other than the keys put in registerRenderers.
        return renderers.get(type);
    }

    /**
     * 通知渲染器运行状态
     *
     * */
    public void updateRenderers(boolean running) {
        Set<Integer> ids = renderers.keySet();

        for (int id : ids) {
            Renderer r = renderers.get(id);
            r.setRunning(running);
        }
    }

    /**
     * 注册渲染器
     *
     * */
    public final void registerRenderers() {
        // TextRenderer 文本渲染器
        TextRenderer renderer = new TextRenderer();
        // LineRenderer 线段渲染器
        LineRenderer lineRenderer = new LineRenderer();

        // The keys are the values DrawItem.getType returns: 2 goes to the line renderer and 1 to
        // the text renderer.
        renderers.put(2, lineRenderer);
        renderers.put(1, renderer);
    }

    /**
     * 是否闲置
     *
     * */
    public boolean isIdle() {
        if (items == null || items.size() == 0) {
            drawing = false;
            return true;
        }
        return false;
    }

    /**
     * 交给渲染器绘制 item
     *
     * */
    public final void drawItem(DrawItem item, Renderer renderer, Canvas canvas, Slot slot) {
        renderer.draw(canvas, item, slot);
    }

    /**
     * Appends after the items already waiting. A null or empty list leaves items unchanged.
     * Synchronized like drawItems, which removes from the same list on the render thread.
     */
    public synchronized void addItems(ArrayList<DrawItem> items) {
        if (items != null && items.size() > 0)
            this.items.addAll(items);
    }

    public void setListener(Notifier listener) {
        this.listener = listener;
    }
}
