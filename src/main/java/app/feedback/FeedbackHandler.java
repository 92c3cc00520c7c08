/*
 * Registers for SHOW_FEEDBACK and, on that message, pushes a new FeedbackDialog unless the top
 * window already is one, so repeated requests do not stack dialogs.
 */
package app.feedback;

import android.os.Message;

import base.BaseHandler;

import message.MessageCodes;

public class FeedbackHandler extends BaseHandler {

    public FeedbackHandler() {
        registerMessage(MessageCodes.SHOW_FEEDBACK);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageCodes.SHOW_FEEDBACK) {
            showFeedback();
        }
    }

    public final void showFeedback() {
        if (getTopWindow() instanceof FeedbackDialog) {
            return;
        }
        host.pushWindow(new FeedbackDialog(context, this));
    }
}
