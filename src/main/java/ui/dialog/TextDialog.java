/*
 * Shows a text message as the body of a CommonDialog, creating the message view on the first
 * setMessage call.
 */
package ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.galreria.framework.R;

import app.util.ResourceHelper;

import util.StringUtils;

public  class TextDialog extends CommonDialog {
    public TextView messageView;

    public TextDialog(Context context) {
        super(context);
    }

    public final TextView createMessageView() {
        TextView textView = new TextView(context);
        textView.setTextColor(ResourceHelper.getColor(R.color.dialog_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.dialog_text_size));
        return textView;
    }

    public void setMessageRes(int res) {
        setMessage(ResourceHelper.getString(res));
    }

    public void setMessage(String message) {
        // The first call adds the view through setBodyView, which fixes its position relative to
        // the title and buttons already added; later calls only update it.
        if (messageView == null) {
            messageView = createMessageView();
            setBodyView(messageView);
        }

        messageView.setText(message);
        // An empty message hides the view so it takes no space.
        if (StringUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * messageView exists only after setMessage, so setMessage must be called first.
     */
    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

}
