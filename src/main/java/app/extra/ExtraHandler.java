package app.extra;

import android.os.Message;

import com.galreria.funny.main.MainPage;

import app.funny.IdConstants;
import base.BaseHandler;
import message.MessageCodes;

/**
 * Shows the main page as the bottom window, and ends the app on the exit message.
 */
public class ExtraHandler extends BaseHandler {
    public ExtraHandler() {
        registerMessage(IdConstants.SHOW_MAIN);
        registerMessage(MessageCodes.exitMessage);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == IdConstants.SHOW_MAIN) {
            if (!hasWindow(MainPage.class)) {
                pushWindow(new MainPage(context, this));
            }
        } else if (msg.what == MessageCodes.exitMessage) {
            context.finish();
        }
    }
}
