/*
 * A horizontal RecyclerView of text tabs, one per PatternGroup, where at most one tab is marked
 * selected after a selection. setupLayout stores the groups, chooses the starting group and passes
 * it to selectGroup, which clears the other flags, rebinds the tabs and reports the group to
 * PatternGroupListener. Taps reach onClick through the tag set in bind and also end in
 * selectGroup. After setup, the list scrolls to the starting group.
 */
package com.galreria.color.pattern;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import host.ColorLayoutHost;

import com.galreria.colors.R;

import decoration.SpaceItemDecoration;

import java.util.ArrayList;

import app.util.ResourceHelper;

import scroll.ViewScroller;

@SuppressLint("NotifyDataSetChanged")
public class PatternGroupLayout extends RecyclerView implements View.OnClickListener, ColorLayoutHost.ColorSelectCallback {
    /**
     * Stores the caller's PatternGroup objects, so selected flags changed here are visible to the
     * caller.
     */
    private final ArrayList<PatternGroup> groups = new ArrayList<>();
    private final PatternGroupAdapter adapter;

    public PatternGroupLayout(Context context) {
        this(context, null);
    }

    public PatternGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        // Spacing between tabs comes from a SpaceItemDecoration rather than from item margins.
        int gapSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_10);
        addItemDecoration(new SpaceItemDecoration(gapSize));

        adapter = new PatternGroupAdapter();
        setAdapter(adapter);
    }

    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The tag is set in bind; views without a PatternGroup tag are ignored.
        Object tag = v.getTag();
        if (tag instanceof PatternGroup) {
            PatternGroup group = (PatternGroup) tag;
            selectGroup(group);
        }
    }

    /**
     * group must not be null; the listener is called even when the group was already selected, so
     * the owner reloads its items each time.
     */
    public final void selectGroup(PatternGroup group) {
        for (PatternGroup item : groups) {
            item.selected = false;
        }
        group.selected = true;
        adapter.notifyDataSetChanged();

        if (listener != null) {
            listener.onGroupSelected(group);
        }
    }

    /**
     * Null until setListener is called; selections made before then only change the tab display.
     */
    private PatternGroupListener listener;

    public void setListener(PatternGroupListener listener) {
        this.listener = listener;
    }

    /**
     * An empty list is ignored; otherwise the first group flagged selected wins, e.g. flags
     * [false, true, true] give pos 1, and selectGroup then clears the flag at index 2.
     */
    public void setupLayout(ArrayList<PatternGroup> list) {
        if (list.isEmpty()) {
            return;
        }

        int pos = 0;
        PatternGroup selected = null;
        for (int i = 0; i < list.size(); i++) {
            PatternGroup item = list.get(i);
            if (item.selected) {
                selected = item;
                pos = i;
                break;
            }
        }
        // With no flagged group, the first one is used, and pos keeps its initial 0.
        if (selected == null) {
            selected = list.get(0);
            selected.selected = true;
        }

        groups.clear();
        groups.addAll(list);
        adapter.notifyDataSetChanged();

        selectGroup(selected);
        // Scroll to the selected group once the list has been laid out
        int finalPos = pos;
        postDelayed(() -> scrollToIndex(finalPos), 100);
    }

    private void scrollToIndex(int index) {
        ViewScroller.scrollToPosition(this, index);
    }

    private class PatternGroupAdapter extends RecyclerView.Adapter<PatternGroupViewHolder> {

        @NonNull
        @Override
        public PatternGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(getContext());
            // bind calls setSelected on each label, so state-dependent colors and background can
            // mark the current group.
            ColorStateList stateList = ResourceHelper.createColorStateListFromRes(R.color.title_text_color, R.color.pink);
            view.setTextColor(stateList);
            // The dimension is already in pixels, so the size is set in px to avoid a second
            // density scaling.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.space_14));

            int paddingY = ResourceHelper.getDimensionPixelSize(R.dimen.space_5);
            int paddingX = ResourceHelper.getDimensionPixelSize(R.dimen.space_12);
            view.setBackgroundResource(R.drawable.round_pink_lll_100);
            view.setPadding(paddingX, paddingY, paddingX, paddingY);

            return new PatternGroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PatternGroupViewHolder holder, int position) {
            PatternGroup item = groups.get(position);
            holder.bind(item, PatternGroupLayout.this);
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }

    private static class PatternGroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelView;

        public PatternGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = (TextView) itemView;
        }

        /**
         * The tag is what onClick reads back to find the group behind a tapped label.
         */
        public void bind(PatternGroup item, OnClickListener listener) {
            labelView.setTag(item);
            labelView.setText(item.title);
            labelView.setOnClickListener(listener);
            labelView.setSelected(item.selected);
        }
    }

    /**
     * Implemented by PatternLayout to load the patterns of the chosen group.
     */
    public interface PatternGroupListener {

        void onGroupSelected(PatternGroup group);

    }
}
