package app.picker;

import com.galreria.framework.R;

import app.util.ResourceHelper;

public class PopupOptions {
    /** 样式 */
    public int style = 1;
    /** 颜色选择监听器 */
    public ColorPickerCallback listener;
    /** 是否可以取消 */
    public boolean cancelable = true;
    /** 蒙层透明度 */
    public float dimAmount = 0.7f;
    /** 位置布局 */
    public int gravity = -1;
    /** 是否可以被外部触摸 */
    public boolean outsideTouchable = true;
    /** 是否聚焦 */
    public boolean focusable = true;
    /** 窗口的宽度 */
    public int width = -1;
    /** 窗口的高度 */
    public int height = -1;

    public boolean hasListener() {
        return listener != null;
    }

    /**
     * -1 means unset. A positive width or a positive height alone counts as a size.
     */
    public boolean hasSize() {
        return width > 0 || height > 0;
    }

    /**
     * Overwrites both dimensions, even one already set.
     */
    public void prepare() {
        loadDefaultSize();
    }

    /**
     * Overwrites both dimensions (prepare is the same call).
     */
    public void loadDefaultSize() {
        width = ResourceHelper.getDimensionPixelSize(R.dimen.space_70);
        height = ResourceHelper.getDimensionPixelSize(R.dimen.space_80);
    }
}
