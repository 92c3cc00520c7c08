/*
 * Turns two registered message codes into picker launches. A colour-picker message must carry
 * PopupOptions, and a gradient-picker message must carry DialogOptions. Each is passed, together
 * with the handler's context, to the matching launcher. A message whose obj is not the expected
 * options type is dropped without any error.
 */
package app.picker;

import android.os.Message;

import com.galreria.color.picker.GradientPickerLauncher;
import com.galreria.color.picker.PickerLauncher;

import base.BaseHandler;

public class PickerMessageHandler extends BaseHandler {

    public PickerMessageHandler() {
        // A code has to be registered here for handleMessage to receive messages with it.
        registerMessage(PickerMessages.MSG_COLOR_PICKER);
        registerMessage(PickerMessages.MSG_GRADIENT_PICKER);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PickerMessages.MSG_COLOR_PICKER) {
            if (msg.obj instanceof PopupOptions) {
                PopupOptions options = (PopupOptions) msg.obj;
                PickerLauncher.show(context, options);
            }
        } else if (msg.what == PickerMessages.MSG_GRADIENT_PICKER) {
            if (msg.obj instanceof DialogOptions) {
                DialogOptions options = (DialogOptions) msg.obj;
                GradientPickerLauncher.show(context, options);
            }
        }
    }
}
