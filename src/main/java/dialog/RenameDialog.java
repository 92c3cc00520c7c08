/*
 * Builds a new AlertDialog around a single-line EditText on each show. The OK button goes through
 * confirm, which reads and trims the text, hands it to the listener and then dismisses the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for a new name (voice title, recording name). OK hands the trimmed text to the listener.
 */
public class RenameDialog {

    public interface Listener {
        void onConfirm(String name);
    }

    public final Context context;
    public Listener listener;
    public AlertDialog dialog;
    public EditText editText;

    public RenameDialog(Context context) {
        this.context = context;
    }

    public void setOnConfirmListener(Listener listener) {
        this.listener = listener;
    }

    public void show(String name) {
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(name);
        // Puts the cursor after the given name; a null name skips this step.
        if (name != null) editText.setSelection(name.length());
        dialog = new AlertDialog.Builder(context)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (d, which) -> confirm())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    /** Hands the text to the listener (also what the OK button does). */
    public void confirm() {
        // Before the first show there is no field, so the listener receives an empty string.
        String text = editText == null ? "" : editText.getText().toString().trim();
        if (listener != null) listener.onConfirm(text);
        // Dismisses only while the dialog is still showing; when called from the OK button, the
        // AlertDialog closes on its own.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
