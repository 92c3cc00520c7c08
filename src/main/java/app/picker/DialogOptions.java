package app.picker;

import gradient.GradientInfo;

public class DialogOptions {
    /** 颜色选择监听器 */
    public ResultListener listener;
    /** 样式 */
    public int style = 2;
    /** 蒙层透明度 */
    public float dimAmount = 0.7f;
    /** 是否可以取消 */
    public boolean cancelable = true;
    public GradientInfo payload;
    /** 窗口的宽度 */
    public int width = -1;
    /** 窗口的高度 */
    public int height = -1;

    /**
     * As in PopupOptions, -1 means unset and either positive dimension counts.
     */
    public boolean hasSize() {
        return width > 0 || height > 0;
    }
}
