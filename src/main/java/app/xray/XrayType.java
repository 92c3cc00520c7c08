/*
 * Mutable record of one scan type plus its picker selection and lock flags.
 */
package app.xray;

public class XrayType {
    public int id;
    public int nameRes;
    public int iconRes;    // 图标
    public int thumbRes;   // 缩放图
    public int color;      // 颜色
    public boolean selected;
    public boolean locked;
}
