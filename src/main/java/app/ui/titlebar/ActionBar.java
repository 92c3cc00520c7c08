/*
 * A horizontal, right-aligned row of action items. Each added item gets the shared click listener,
 * and items that allow ripple are wrapped in a MaterialRippleLayout before being laid out.
 * setActions rebuilds the row from a list by clearing both the views and the item list, then
 * calling addItem for each entry.
 */
package app.ui.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galreria.framework.R;
import com.galreria.framework.ui.ActionItem;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceHelper;

@SuppressLint("ViewConstructor")
public class ActionBar extends LinearLayout {
    /**
     * Items are kept in add order, including wrapped ones; addItem uses the list's size to tell
     * whether the item is the first.
     */
    public List<ActionItem> items = new ArrayList<>();
    public OnClickListener clickListener;

    public ActionBar(Context context, OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void addItem(ActionItem item) {
        items.add(item);
        item.setOnClickListener(clickListener);

        if (item.isCanRipple()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            // An item added before still sits in its old wrapper, which setActions took off the
            // bar: it leaves that wrapper and the new one takes the old one's params.
            if (item.getParent() instanceof MaterialRippleLayout) {
                lp = (ViewGroup.MarginLayoutParams) ((ViewGroup) item.getParent()).getLayoutParams();
                ((ViewGroup) item.getParent()).removeView(item);
            }
            MaterialRippleLayout layout = new MaterialRippleLayout(getContext());
            layout.setRippleRoundedCorners(-200);
            layout.addView(item);
            // Params the item or its old wrapper already had are kept as they are; new ones are
            // made only when none exist.
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                // The new item is already in items, so a size above 1 means it is not first: every
                // item except the first gets the space_12 left margin.
                if (items.size() > 1) {
                    lp.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_12);
                }
            }
            addView(layout, lp);
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                if (items.size() > 1) {
                    lp.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_12);
                }
            }
            addView(item, lp);
        }
    }

    public void setActions(List<ActionItem> actions) {
        // Views and items are both emptied before refilling, so the first-item margin check
        // restarts and a null or empty list leaves the row empty.
        removeAllViews();
        items.clear();
        if (actions == null || actions.size() == 0) {
            return;
        }

        for (ActionItem item : actions) {
            addItem(item);
        }
    }
}
