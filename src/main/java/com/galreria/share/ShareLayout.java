/*
 * Vertical list of rows, each a horizontal LinearLayout of up to four equal-weight cells.
 * setShareData copies the given targets, appends one extra "more" target and rebuilds every row.
 * Each cell carries its target as a tag, and a tap forwards that target together with the stored
 * intent to the listener; the intent is never examined here.
 */
package com.galreria.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.R;

import java.util.ArrayList;

import app.share.ShareTarget;
import app.util.ResourceHelper;

/**
 * The share panel's body: the given targets as cells of icon and label, four to a row, then a
 * "more" cell (ShareTarget.TYPE_VIEW_OTHER_TARGETS) that stands for every other target. A tap
 * hands the target and the share intent to the listener.
 */
public class ShareLayout extends LinearLayout {
    public static final int COLUMNS = 4;

    public interface Listener {
        void onTargetSelected(ShareTarget target, Intent intent);
    }

    public Listener listener;
    public Intent shareIntent;
    /**
     * Owned copy, cleared and refilled on each setShareData, so later changes to the caller's list
     * don't show here.
     */
    public final ArrayList<ShareTarget> targets = new ArrayList<>();

    public ShareLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = ResourceHelper.getDimensionPixelSize(R.dimen.space_16);
        setPadding(padding, padding, padding, padding);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setShareData(Intent intent, ArrayList<ShareTarget> itemList) {
        shareIntent = intent;
        targets.clear();
        // A null list yields a panel holding only the more cell.
        if (itemList != null) {
            targets.addAll(itemList);
        }
        // Always appended last, so it takes the final position; its icon is not set here.
        ShareTarget more = new ShareTarget();
        more.type = ShareTarget.TYPE_VIEW_OTHER_TARGETS;
        more.label = ResourceHelper.getString(R.string.share_more);
        targets.add(more);
        buildCells();
    }

    public final void buildCells() {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < targets.size(); i++) {
            // A new row starts at indices 0, 4, 8 and so on; since index 0 always creates one, row
            // is never null when used.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 splits the row evenly among its children.
            row.addView(createCell(targets.get(i)), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Empty cells keep the last row's cells as wide as the others.
        for (int i = targets.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
            // For example, six targets leave a remainder of 2, so two fillers complete the row of
            // four; a remainder of 0 adds none.
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }

    public final View createCell(ShareTarget target) {
        Context context = getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ResourceHelper.getDimensionPixelSize(R.dimen.space_8);
        cell.setPadding(0, padding, 0, padding);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(target.icon);
        int iconSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_48);
        cell.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView label = new TextView(context);
        label.setText(target.label);
        label.setTextSize(12);
        // Keeps each label to one line, so cell heights stay the same across a row.
        label.setSingleLine(true);
        label.setTextColor(ResourceHelper.getColor(R.color.share_list_item_text_color));
        cell.addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // onCellClicked reads the target back from this tag.
        cell.setTag(target);
        cell.setOnClickListener(this::onCellClicked);
        return cell;
    }

    private void onCellClicked(View v) {
        if (listener != null) {
            // Without a listener, taps are ignored.
            listener.onTargetSelected((ShareTarget) v.getTag(), shareIntent);
        }
    }
}
