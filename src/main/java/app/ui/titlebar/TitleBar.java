/*
 * A title strip with a back icon pinned left and a single-line title to its right; the title stays
 * hidden until either setText overload shows it. A back tap is forwarded to the TitleListener set
 * through setListener and is ignored while none is set.
 */
package app.ui.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.galreria.framework.R;

import app.util.ResourceHelper;

public class TitleBar extends RelativeLayout {
    public TitleListener listener;
    public ImageView backIcon;
    public TextView titleText;

    public TitleBar(Context context) {
        super(context);
        initViews();
    }

    /**
     * The method is final, so a subclass cannot override it while the constructor runs it.
     */
    public final void initViews() {
        // The icon needs a generated id because the title's RIGHT_OF rule refers to it.
        int backId = ViewCompat.generateViewId();
        backIcon = new ImageView(getContext());
        backIcon.setId(backId);
        int padding = ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_action_item_padding);
        backIcon.setPadding(padding, padding, padding, padding);
        backIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.title_back_black));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = lp.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_6);
        backIcon.setBackgroundResource(R.drawable.round_black_100);
        addView(backIcon, lp);

        titleText = new TextView(getContext());
        // getDimensionPixelSize already returns pixels, so the size is set in px units to avoid
        // scaling it a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.title_text_size));
        padding = ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_title_text_padding);
        titleText.setPadding(0, 0, padding, 0);
        titleText.setGravity(Gravity.CENTER);
        // Long titles stay on one line and end in an ellipsis instead of growing the bar.
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setVisibility(GONE);
        titleText.setTextColor(ResourceHelper.getColor(R.color.title_text_color));
        // Full height plus center gravity keeps the title vertically centered in the bar.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.RIGHT_OF, backId);
        addView(titleText, lp);

        backIcon.setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        if (listener != null) {
            listener.onBackClick();
        }
    }

    public String getText() {
        return titleText.getText().toString();
    }

    public void setBackActionIcon(Drawable icon) {
        backIcon.setImageDrawable(icon);
    }

    public void setListener(TitleListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        // Both setters make the title visible first, since it starts out GONE.
        titleText.setVisibility(VISIBLE);
        titleText.setText(text);
    }

    public void setTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setText(int resource) {
        titleText.setVisibility(VISIBLE);
        titleText.setText(resource);
    }
}
