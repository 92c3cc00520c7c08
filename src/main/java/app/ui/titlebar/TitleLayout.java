/*
 * The complete title area: a TitleBar filling the layout, with an ActionBar pinned right above it,
 * on the title background color. The single TitleListener given to the constructor serves both
 * parts. The TitleBar gets it for back taps, and this layout, acting as the ActionBar's click
 * listener, turns item taps into onActionSelected calls with the item id.
 */
package app.ui.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.galreria.framework.R;
import com.galreria.framework.ui.ActionItem;

import java.util.List;

import app.util.ResourceHelper;

public class TitleLayout extends RelativeLayout implements View.OnClickListener {
    public TitleBar titleBar;
    public ActionBar actionBar;
    /**
     * TitleBar keeps its own copy of this reference, so reassigning the field later changes only
     * the action callbacks, not back taps.
     */
    public TitleListener listener;

    public TitleLayout(Context context, TitleListener listener) {
        super(context);
        this.listener = listener;

        titleBar = new TitleBar(context);
        titleBar.setListener(this.listener);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(titleBar, lp);

        // It is added after the title bar, so it is drawn over it where the two overlap.
        actionBar = new ActionBar(context, this);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_12);
        addView(actionBar, lp);

        setBackgroundColor(getBgColor());
    }

    public static int getBgColor() {
        return ResourceHelper.getColor(R.color.title_bg_color);
    }

    public void addAction(ActionItem item) {
        actionBar.addItem(item);
    }

    public void setActions(List<ActionItem> actions) {
        actionBar.setActions(actions);
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public String getTitle() {
        return titleBar.getText();
    }

    public void setTitle(int resourceId) {
        titleBar.setText(resourceId);
    }

    public void setTitle(String title) {
        titleBar.setText(title);
    }

    public void setTitleColor(int color) {
        titleBar.setTextColor(color);
    }

    public void setTitleIcon(Drawable icon) {
        titleBar.setBackActionIcon(icon);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views that are not ActionItems are ignored.
        if (v instanceof ActionItem) {
            int itemId = ((ActionItem) v).getItemId();
            listener.onActionSelected(itemId);
        }
    }
}
