package app.input;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import ui.dialog.CommonDialog;

/**
 * A common dialog with one text field: the positive button hands the entered text to the
 * listener, the negative one just closes.
 */
public class InputDialog extends CommonDialog {

    public interface OnConfirmListener {
        void onConfirm(String text);
    }

    public final EditText editText;
    public OnConfirmListener confirmListener;

    public InputDialog(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);
        setBodyView(editText);
        addDefaultButtons();
        setButtonClickListener(this::onButtonClick);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * Shows the dialog with the given text in the field (null is shown as empty).
     */
    public void show(String initial) {
        String text = initial == null ? "" : initial;
        editText.setText(text);
        editText.setSelection(text.length());
        show();
    }

    private boolean onButtonClick(int buttonId) {
        if (buttonId == positiveButtonId && confirmListener != null) {
            confirmListener.onConfirm(editText.getText().toString().trim());
        }
        return false;
    }
}
