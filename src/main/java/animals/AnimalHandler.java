/*
 * Handles two registered message ids, and only SHOW_ANIMAL has an action: it pushes the animals
 * page window.
 */
package animals;

import android.os.Message;

import base.BaseHandler;
import app.funny.IdConstants;
import com.galreria.funny.animals.AnimalsPageView;

public class AnimalHandler extends BaseHandler {

	public AnimalHandler() {
		registerMessage(IdConstants.SHOW_ANIMAL);
		registerMessage(IdConstants.requestId9);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == IdConstants.SHOW_ANIMAL) {
			openAnimalScreen();
		} else if (msg.what == IdConstants.requestId9) {
		}
	}

	public final void openAnimalScreen() {
		// Skips when that window is already open, so repeated messages never stack copies of it.
		if (hasWindow(AnimalsPageView.class)) {
			return;
		}
		pushWindow(new AnimalsPageView(context, this));
	}

}
