/*
 * Routes UI requests that arrive as handler messages to the photo picker, music picker, crop
 * window and preview dialog, and reacts to permission-result events. Both pickers are gated on a
 * storage permission. launchPicker and launchMusicPicker first park their options in a pending
 * field and stop if checkOrRequest returns false. onPermissionResult later re-enters the same
 * launcher with the parked options once the first grant succeeds. Each launcher also checks the
 * top window, so an identical picker is not stacked on itself.
 */
package app.handler;

import android.content.pm.PackageManager;
import android.os.Message;

import com.galreria.framework.R;
import com.galreria.photo.crop.CropWindow;

import base.BaseHandler;

import preview.PreviewRequest;
import dialog.DialogWindow;

import events.AppEvent;
import events.AppEventTypes;

import app.crop.CropRequest;

import event.EventMessage;
import event.EventTypes;

import app.music.MusicPickerDialog;

import permission.PermissionCodes;
import permission.PermissionResult;
import permission.PermissionUtils;

import app.photo.PhotoPickerFragment;
import app.photo.PickerOptions;

import util.ToastUtils;

public class ActivityHandler extends BaseHandler {

	/**
	 * Options parked while the photo permission is pending. They are cleared as soon as the check
	 * passes, so a later grant calls launchPicker with null, which returns without opening
	 * anything.
	 */
	public PickerOptions pendingPhotoOptions;
	public app.music.PickerOptions pendingMusicOptions;

	public ActivityHandler() {
		// 注册消息
		registerMessage(HandlerMessages.MSG_PICKER);
		registerMessage(HandlerMessages.MSG_CROP);
		registerMessage(HandlerMessages.MSG_DIALOG);
		registerMessage(HandlerMessages.MSG_MUSIC_PICKER);
		// 注册事件
		registerEvent(EventTypes.PERMISSION_RESULT);
		registerEvent(EventTypes.APP_EVENT);
	}

	@Override
	public void handleMessage(Message msg) {
		// The codes come from nextId() at runtime, which is why this is an if/else chain rather
		// than a switch. A message whose obj has the wrong type is dropped silently.
		if (msg.what == HandlerMessages.MSG_PICKER) {
			Object object = msg.obj;
			if (object instanceof PickerOptions) {
				launchPicker((PickerOptions) object);
			}
		} else if (msg.what == HandlerMessages.MSG_CROP) {
			Object object = msg.obj;
			if (object instanceof CropRequest) {
				showCropWindow((CropRequest) object);
			}
		} else if (msg.what == HandlerMessages.MSG_DIALOG) {
			Object object = msg.obj;
			if (object instanceof PreviewRequest) {
				showDialogWindow((PreviewRequest) object);
			}
		} else if (msg.what == HandlerMessages.MSG_MUSIC_PICKER) {
			Object object = msg.obj;
			if (object instanceof app.music.PickerOptions) {
				launchMusicPicker((app.music.PickerOptions) object);
			}
		}
	}

	@Override
	public void onEventMessage(EventMessage event) {
		super.onEventMessage(event);
		// event.data is cast without a type check, so each event type must carry its matching
		// payload. A null PermissionResult is handled by onPermissionResult returning early.
		if (event.type == EventTypes.PERMISSION_RESULT) {
			onPermissionResult((PermissionResult) event.data);
		} else if (event.type == EventTypes.APP_EVENT) {
			onEvent((AppEvent) event.data);
		}
	}

	public final void onEvent(AppEvent event) {
		if (event.type == AppEventTypes.TYPE_ACTIVITY) {
		}
	}

	public final void onPermissionResult(PermissionResult result) {
		if (result == null) {
			return;
		}
		if (result.requestCode == PermissionCodes.PICK_PHOTO) {
			// An empty grant array, which Android delivers when the request is interrupted, is
			// treated like a denial. Only the first grant entry is checked.
			if (result.grantResults == null || result.grantResults.length == 0) {
				ToastUtils.show(R.string.permission_external_storage);
			} else if (result.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 权限已获得
				launchPicker(pendingPhotoOptions);
			} else {
				// 访问权限被禁止
				ToastUtils.show(R.string.permission_external_storage);
			}
		} else if (result.requestCode == PermissionCodes.PICK_MUSIC) {
			if (result.grantResults == null || result.grantResults.length == 0) {
				ToastUtils.show(R.string.permission_external_storage);
			} else if (result.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 权限已获得
				launchMusicPicker(pendingMusicOptions);
			} else {
				// 访问权限被禁止
				ToastUtils.show(R.string.permission_external_storage);
			}
		}
	}

	public final void showCropWindow(CropRequest request) {
		// Both bitmap and callback are required; otherwise no crop window is shown.
		if (request.bitmap == null || request.callback == null) {
			return;
		}
		CropWindow crop = new CropWindow(context, this);
		crop.setupWindow(request);
		// 显示截图窗口
		pushWindow(crop);
	}

	public final void launchPicker(PickerOptions param) {
		// Stored before the permission check so that, if checkOrRequest returns false,
		// onPermissionResult can replay this call with the same options after a grant.
		pendingPhotoOptions = param;
		if (!PermissionUtils.checkOrRequest(PermissionCodes.PICK_PHOTO, true)) {
			return;
		}
		pendingPhotoOptions = null;
		if (param == null) {
			return;
		}
		// Prevents a second photo picker from being pushed while one is already on top, for
		// example when MSG_PICKER is sent twice.
		if (getTopWindow() instanceof PhotoPickerFragment) {
			// 已经在photo选择中了
			return;
		}
		PhotoPickerFragment picker = new PhotoPickerFragment(context, this, param);
		// show dialog
		host.pushWindow(picker);
	}

	/**
	 * Follows the same pending-then-check sequence as launchPicker, but uses PICK_MUSIC and its
	 * own pending field so that photo and music requests never overwrite each other.
	 */
	public final void launchMusicPicker(app.music.PickerOptions param) {
		pendingMusicOptions = param;
		if (!PermissionUtils.checkOrRequest(PermissionCodes.PICK_MUSIC, true)) {
			return;
		}
		pendingMusicOptions = null;
		if (param == null) {
			return;
		}
		if (getTopWindow() instanceof MusicPickerDialog) {
			// 已经在music选择中了
			return;
		}
		MusicPickerDialog picker = new MusicPickerDialog(context, this, param);
		// show dialog
		host.pushWindow(picker);
	}

	public final void showDialogWindow(PreviewRequest info) {
		// A preview without photos is dropped without showing anything.
		if (!info.isValid()) {
			return;
		}
		DialogWindow dialog = new DialogWindow(context, this);
		dialog.setupWindow(info);
		// Show custom dialog window.
		host.pushWindow(dialog);
	}
}
