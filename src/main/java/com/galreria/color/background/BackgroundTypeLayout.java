/*
 * Shows a horizontal, single-choice row of text chips for BackgroundItem entries and reports the
 * chosen one to a BackgroundListener. The adapter builds a padded text view for each item, and the
 * holder stores the item in the view's tag and sends clicks back to this layout. onClick reads the
 * tag and calls selectItem, which moves the selected flag, rebinds every row and then notifies the
 * listener. Callers fill the public items list directly and must notify the adapter themselves,
 * since only selectItem refreshes it here.
 */
package com.galreria.color.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.colors.R;

import background.BackgroundItem;
import background.BackgroundListener;

import java.util.ArrayList;

import host.ColorLayoutHost;

import app.util.ResourceHelper;

import decoration.DecorationUtils;
import decoration.SpaceItemDecoration;

@SuppressLint("NotifyDataSetChanged")
public class BackgroundTypeLayout extends RecyclerView implements View.OnClickListener, ColorLayoutHost.ColorSelectCallback {
    /**
     * Backing list for the adapter, in display order; getItemCount and onBindViewHolder read it by
     * position.
     */
    public final ArrayList<BackgroundItem> items = new ArrayList<>();
    public final BackgroundTypeAdapter adapter;
    public BackgroundItem selectedItem;
    public BackgroundListener listener;

    public BackgroundTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundTypeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A horizontal LinearLayoutManager lays the chips out in one scrolling row; the decoration
        // adds the gap between them, by default the space_16 dimension.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(HORIZONTAL);
        setLayoutManager(layoutManager);

        int space = ResourceHelper.getDimensionPixelSize(R.dimen.space_16);
        addItemDecoration(new SpaceItemDecoration(space));

        adapter = new BackgroundTypeAdapter();
        setAdapter(adapter);
    }

    @Override
    public boolean isInterceptPicker() {
        return false;
    }

    /**
     * The early return compares references, so clicking the chip that is already chosen neither
     * rebinds nor calls the listener again. item must not be null once something is selected,
     * because item.selected is written unconditionally. Clearing every flag first keeps at most
     * one item marked, even if items was filled with several flagged.
     */
    public final void selectItem(BackgroundItem item) {
        if (item == this.selectedItem) {
            return;
        }
        this.selectedItem = item;
        for (BackgroundItem entry : items) {
            entry.selected = false;
        }
        item.selected = true;

        // A full rebind is needed because both the old and the new chip change their selected
        // look.
        adapter.notifyDataSetChanged();

        if (listener != null) {
            listener.onStateChanged(item);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only views bound by this adapter carry a BackgroundItem tag, so other views are ignored.
        if (tag instanceof BackgroundItem) {
            selectItem((BackgroundItem) tag);
        }
    }

    public void setGapSize(int size) {
        // replaces the default spacing decoration
        DecorationUtils.removeAll(this);
        addItemDecoration(new SpaceItemDecoration(size));
    }

    public void setListener(BackgroundListener listener) {
        this.listener = listener;
    }

    public class BackgroundTypeAdapter extends RecyclerView.Adapter<BackgroundTypeViewHolder> {

        @NonNull
        @Override
        public BackgroundTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AppCompatTextView textView = new AppCompatTextView(getContext());
            textView.setSingleLine();
            // The colour state list switches the text colour when bind calls setSelected(true).
            // The size is applied in raw pixels because the dimension is already converted to
            // pixels.
            textView.setTextColor(ResourceHelper.createColorStateListFromRes(
                    R.color.title_text_color, R.color.pink));
            int textSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_14);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            int paddingY = ResourceHelper.getDimensionPixelSize(R.dimen.space_5);
            int paddingX = ResourceHelper.getDimensionPixelSize(R.dimen.space_12);
            textView.setBackgroundResource(R.drawable.round_pink_lll_100);
            textView.setPadding(paddingX, paddingY, paddingX, paddingY);

            return new BackgroundTypeViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull BackgroundTypeViewHolder holder, int position) {
            BackgroundItem item = items.get(position);
            holder.bind(item, BackgroundTypeLayout.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class BackgroundTypeViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public BackgroundTypeViewHolder(@NonNull View view) {
            super(view);
            textView = (TextView) view;
        }

        /**
         * Views are recycled, so each bind resets the tag, text, click listener and selected
         * state; leaving one out would show stale data from an earlier position.
         */
        public void bind(BackgroundItem item, View.OnClickListener listener) {
            textView.setTag(item);
            textView.setText(item.text);
            textView.setOnClickListener(listener);
            textView.setSelected(item.selected);
        }
    }
}
