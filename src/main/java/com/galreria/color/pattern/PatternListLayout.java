/*
 * A RecyclerView of PatternItemView cells built on ListLayout, whose inherited itemSize,
 * roundRadius, oval and enableLock are pushed into every cell on bind. setupLayout replaces the
 * items with nothing selected. A tap reads the item from the tapped cell and passes it to
 * dispatchSelect, which marks it alone as selected, rebinds the cells and reports it to
 * PatternItemListener.
 */
package com.galreria.color.pattern;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.color.ListLayout;

import java.util.ArrayList;

@SuppressLint("NotifyDataSetChanged")
public class PatternListLayout extends ListLayout {
    /**
     * Stores the caller's PatternItem objects, so the selected flags set here are visible to the
     * caller.
     */
    private final ArrayList<PatternItem> items = new ArrayList<>();
    private final PatternItemAdapter adapter;

    private PatternItemListener listener;

    public PatternListLayout(Context context) {
        this(context, null);
    }

    public PatternListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyLayout();

        adapter = new PatternItemAdapter();
        setAdapter(adapter);
    }

    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The item comes from the cell itself rather than from a tag, because setItem keeps it on
        // the view.
        if (v instanceof PatternItemView) {
            PatternItemView view = (PatternItemView) v;
            PatternItem item = view.getItem();
            dispatchSelect(item);
        }
    }

    /**
     * An empty list is ignored; otherwise selections are cleared, so switching groups shows no
     * pattern as selected.
     */
    public void setupLayout(ArrayList<PatternItem> list) {
        if (list.isEmpty()) {
            return;
        }
        for (PatternItem item : list) {
            item.selected = false;
        }
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setListener(PatternItemListener listener) {
        this.listener = listener;
    }

    /**
     * Also callable from code; item must not be null, and the listener is called even if the item
     * was already selected.
     */
    public final void dispatchSelect(PatternItem item) {
        for (PatternItem patternItem : items) {
            patternItem.selected = false;
        }
        item.selected = true;
        // On rebind, cells whose item is unchanged only reread their flags in setItem and keep
        // their drawable.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    private class PatternItemAdapter extends RecyclerView.Adapter<PatternItemViewHolder> {

        @NonNull
        @Override
        public PatternItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatternItemView view = new PatternItemView(getContext());
            // itemSize is read only when a holder is created; bind later passes it to the view for
            // the tiling decision.
            view.setLayoutParams(new MarginLayoutParams(itemSize, itemSize));
            return new PatternItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PatternItemViewHolder holder, int position) {
            PatternItem item = items.get(position);
            holder.bind(item, enableLock, PatternListLayout.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class PatternItemViewHolder extends RecyclerView.ViewHolder {
        private final PatternItemView itemView;

        public PatternItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = (PatternItemView) itemView;
        }

        /**
         * setItemSize has to run before setItem, because setItem uses the size to choose between
         * tiling and cropping.
         */
        public void bind(PatternItem item, boolean enableLock, View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
            itemView.setRoundRadius(roundRadius);
            itemView.setOval(oval);
            itemView.setItemSize(itemSize);
            itemView.setEnableLock(enableLock);
            itemView.setItem(item);
        }
    }
}
