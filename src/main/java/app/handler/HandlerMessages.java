package app.handler;

import message.MessageCodes;

/**
 * Values come from nextId() in declaration order. They aren't compile-time constants, so they
 * can't serve as switch case labels.
 */
public class HandlerMessages extends MessageCodes {
	// 弹出对话框窗口
	public static final int MSG_DIALOG = nextId();
	// 启动photo选择器
	public static final int MSG_PICKER = nextId();
	// 启动crop窗口
	public static final int MSG_CROP = nextId();
	// 启动music选择器
	public static final int MSG_MUSIC_PICKER = nextId();
}
