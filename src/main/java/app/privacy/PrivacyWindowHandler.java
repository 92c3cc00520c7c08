/*
 * Shows the privacy consent window when it receives a privacyWindowMessage, unless consent is
 * already stored. The window is built with this handler as its host and given fade-in and fade-out
 * animations. It is then pushed as a window, and PrivacyWindow takes over from there.
 */
package app.privacy;

import android.os.Message;
import android.view.animation.AnimationUtils;

import com.galreria.framework.R;

import base.BaseDialog;
import base.BaseHandler;

import message.MessageCodes;

/**
 * 接收显示隐私协议消息，并创建 PrivacyWindow 展示
 *
 * @see PrivacyWindow
 */
public class PrivacyWindowHandler extends BaseHandler {

    public PrivacyWindowHandler() {
        registerMessage(MessageCodes.privacyWindowMessage);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageCodes.privacyWindowMessage) {
            showPrivacyWindow();
        }
    }

    public final void showPrivacyWindow() {
        // Once consent is saved, repeated messages do nothing. A stored refusal does not stop the
        // window from showing again.
        if (PrivacyPolicy.isPrivacyAgreed()) {
            return;
        }

        // The handler's context and the handler itself are passed in, so the window can send its
        // result events through this host.
        BaseDialog window = new PrivacyWindow(context, this);
        window.setAutoHideBackWindow(false);
        window.setPushAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
        window.setPopAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_out));
        pushWindow(window);
    }
}
