/*
 * Builds a vertical body of the tips text and a check box, with one OK button. The click listener
 * writes the do-not-show choice through HintChecker.
 */
package u1;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.umeng.R;

import app.util.ResourceHelper;
import ui.dialog.CommonDialog;

/**
 * The lie detector's tips, with a "do not show again" check box and an OK button.
 */
public class HintDialog extends CommonDialog {
    public final CheckBox checkBox;

    public HintDialog(Context context) {
        super(context);
        setTitleRes(R.string.main_detector);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(R.string.detector_tips);
        text.setTextColor(ResourceHelper.getColor(R.color.dialog_text_color));
        body.addView(text);
        checkBox = new CheckBox(context);
        checkBox.setId(R.id.detector_tips_check_box);
        checkBox.setText(R.string.detector_tips_no_more);
        body.addView(checkBox);
        setBodyView(body);
        addButtonRes(R.id.detector_tips_ok_button, R.string.detector_tips_ok);
        // Only a ticked box is stored, and it is stored as false. An unticked box leaves the
        // stored value as it was, so the tips are never turned back on from here. The listener
        // returns false for every button.
        setButtonClickListener(id -> {
            if (checkBox.isChecked()) {
                HintChecker.setShow(this.context, false);
            }
            return false;
        });
    }
}
