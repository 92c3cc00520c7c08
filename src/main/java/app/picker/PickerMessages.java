package app.picker;

import message.MessageCodes;

/**
 * Values depend on field order, since each field takes the next id when the class loads.
 */
public class PickerMessages extends MessageCodes {
    // 显示颜色选择器消息，obj 为 PopupOptions
    public static final int MSG_COLOR_PICKER = MessageCodes.nextId();
    // 显示渐变色选择器消息，obj 为 DialogOptions
    public static final int MSG_GRADIENT_PICKER = MessageCodes.nextId();
}
