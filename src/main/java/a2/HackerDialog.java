package a2;

import android.content.Context;
import android.widget.TextView;

import com.galreria.umeng.R;

import app.util.ResourceHelper;
import ui.dialog.CommonDialog;

/**
 * Tells how to leave the hacker screen: its negative button (exit) leaves at once, the positive
 * one keeps the prank running.
 */
public class HackerDialog extends CommonDialog {

    public HackerDialog(Context context) {
        super(context);
        setTitleRes(R.string.main_hacker);
        TextView body = new TextView(context);
        body.setText(R.string.hacker_exit_tips);
        body.setTextColor(ResourceHelper.getColor(R.color.dialog_text_color));
        setBodyView(body);
        addButtons(ResourceHelper.getString(R.string.exit), ResourceHelper.getString(R.string.hacker_continue), false);
    }
}
