/*
 * Routes two message ids to windows. SHOW_SKETCH opens an EditorPage, and SHOW_SKETCH_RESULT opens
 * a SketchDialogView loaded with the message's EdgeImage. Each path first checks whether a window
 * of that class is already present, so repeated messages never stack duplicates.
 */
package app.editor;

import android.os.Message;

import app.funny.IdConstants;
import image.EdgeImage;
import base.BaseHandler;

public class SketchHandler extends BaseHandler {

	public SketchHandler() {
		registerMessage(IdConstants.SHOW_SKETCH);
		registerMessage(IdConstants.SHOW_SKETCH_RESULT);
	}

	@Override
	public void handleMessage(Message msg) {
		int id = msg.what;
		if (id == IdConstants.SHOW_SKETCH) {
			showEditorPage();
		} else if (id == IdConstants.SHOW_SKETCH_RESULT) {
			// A message whose obj is null or not an EdgeImage is silently ignored.
			if (msg.obj instanceof EdgeImage) {
				showSketchWindow((EdgeImage) msg.obj);
			}
		}
	}

	public final void showSketchWindow(EdgeImage info) {
		if(hasWindow(SketchDialogView.class)) {
			return;
		}
		SketchDialogView dialog = new SketchDialogView(context, this);
		dialog.setupWindow(info);
		pushWindow(dialog);
	}

	public final void showEditorPage() {
		if(hasWindow(EditorPage.class)) {
			return;
		}
		EditorPage page = new EditorPage(context, this);
		pushWindow(page);
	}

}
