package app.picker;

import com.galreria.framework.R;

import app.util.ResourceHelper;

public class PopupOptions {
    /** 样式 */
    public int style = 1;
    /** 颜色选择监听器 */
    public ColorPickerCallback listener;
    /** 是否显示Alpha条 */
    public boolean alphaEnabled = true;
    /** 蒙层透明度 */
    public float dimAmount = 0.7f;
    /** 初始颜色 */
    public int color = -1;
    /** 初始颜色是否带Alpha */
    public boolean hasAlpha = true;
    /** 是否为竖向布局 */
    public boolean vertical = true;
    /** 面板的上边距 */
    public int topMargin = -1;
    /** 面板的下边距 */
    public int bottomMargin = -1;

    public boolean hasListener() {
        return listener != null;
    }

    /**
     * -1 means unset. A positive top or a positive bottom margin alone counts.
     */
    public boolean hasMargins() {
        return topMargin > 0 || bottomMargin > 0;
    }

    /**
     * Overwrites both margins, even one already set.
     */
    public void loadDefaultMargins() {
        topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_70);
        bottomMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_80);
    }
}
