package app.broken;

/**
 * 破屏效果类型数据。
 */
public class BrokenType {
    // 破屏效果类型
    public int typeId;
    // 破屏效果图标
    public int iconRes;
    // 需要解锁广告
    public boolean locked;
    // 是否已经被选中
    public boolean picked;
}
