package app.picker;

import gradient.GradientInfo;

public class DialogOptions {
    /** 颜色选择监听器 */
    public ResultListener listener;
    /** 样式 */
    public int style = 2;
    /** 蒙层透明度 */
    public float dimAmount = 0.7f;
    /** 是否显示Alpha条 */
    public boolean alphaEnabled = true;
    public GradientInfo payload;
    /** 面板的上边距 */
    public int topMargin = -1;
    /** 面板的下边距 */
    public int bottomMargin = -1;

    /**
     * As in PopupOptions, -1 means unset and either positive margin counts.
     */
    public boolean hasMargins() {
        return topMargin > 0 || bottomMargin > 0;
    }
}
