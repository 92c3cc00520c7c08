/*
 * Shows gradient swatches as ColorView cells in a RecyclerView and reports the chosen GradientInfo
 * to a GradientInfoListener. A tap reaches onClick through the tag that bind sets on each cell,
 * then selectItem clears every checked flag, marks the tapped entry and rebinds all cells. For a
 * type 2 entry, selectItem either hands the entry to the listener or opens a picker by posting a
 * message on MessageBus, depending on the inherited interceptPicker flag. The picker's result
 * comes back through dispatchSelect, which skips the checked-flag bookkeeping.
 */
package com.galreria.color.gradient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import message.MessageBus;

import com.galreria.color.ListLayout;
import com.galreria.color.color.ColorView;
import com.galreria.colors.R;

import gradient.GradientInfo;
import gradient.GradientInfoListener;

import java.util.ArrayList;

import app.picker.DialogOptions;
import app.picker.PickerMessages;

@SuppressLint("NotifyDataSetChanged")
public class GradientListLayout extends ListLayout {
    /**
     * Holds the caller's GradientInfo objects themselves, so checked flags written here are
     * visible to whoever passed the list in.
     */
    private final ArrayList<GradientInfo> items = new ArrayList<>();
    private final GradientAdapter adapter;

    /**
     * Read only when the picker is opened, so a change applies from the next opening onward.
     */
    private boolean hasAlpha = true;
    private GradientInfoListener listener;

    public GradientListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyLayout();

        adapter = new GradientAdapter();
        setAdapter(adapter);
    }

    /**
     * Used as the picker callback; it forwards the picked gradient without marking any list entry
     * as checked.
     */
    private void dispatchSelect(GradientInfo info) {
        if (listener != null) {
            listener.onGradientUpdated(info);
        }
    }

    /**
     * info is dereferenced, so it must not be null; all flags are cleared even if info is not in
     * items, which then leaves no listed cell checked.
     */
    public final void selectItem(GradientInfo info) {
        for (GradientInfo item : items) {
            item.checked = false;
        }
        info.checked = true;
        // A full refresh is used because the previously checked cell can be at any position.
        adapter.notifyDataSetChanged();

        // The palette entry never stays checked; it opens the picker unless the host handles it
        if (info.type == 2) {
            // The loop above already cleared every other flag, so after a type 2 tap no cell in
            // the list is checked at all.
            info.checked = false;
            if (interceptPicker) {
                if (listener != null) {
                    listener.onGradientUpdated(info);
                }
            } else {
                openColorPicker();
            }
        } else {
            if (listener != null) {
                listener.onGradientUpdated(info);
            }
        }
    }

    /**
     * The chosen gradient returns through options.listener to dispatchSelect rather than through
     * selectItem.
     */
    public final void openColorPicker() {
        DialogOptions options = new DialogOptions();
        options.style = 1;
        options.alphaEnabled = hasAlpha;
        options.listener = this::dispatchSelect;

        // Message.obtain takes a Message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = PickerMessages.MSG_GRADIENT_PICKER;
        message.obj = options;
        MessageBus.getInstance().send(message);
    }

    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only cells bound by this adapter carry a GradientInfo tag; clicks on anything else are
        // ignored.
        Object tag = v.getTag();
        if (tag instanceof GradientInfo) {
            GradientInfo item = (GradientInfo) tag;
            selectItem(item);
        }
    }

    public void setHasAlpha(boolean hasAlpha) {
        this.hasAlpha = hasAlpha;
    }

    public void setListener(GradientInfoListener listener) {
        this.listener = listener;
    }

    /**
     * An empty list is ignored and the previous items stay shown; otherwise every incoming flag is
     * cleared so no entry starts out checked.
     */
    public void setupLayout(ArrayList<GradientInfo> list) {
        if (list.isEmpty()) {
            return;
        }
        for (GradientInfo item : list) {
            item.checked = false;
        }
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * getItemViewType returns item.type, so RecyclerView keeps a separate recycle pool per type
     * even though every type is built as the same ColorView.
     */
    private class GradientAdapter extends RecyclerView.Adapter<GradientViewHolder> {
        @NonNull
        @Override
        public GradientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ColorView view = new ColorView(getContext());
            // Cells are square, and the inherited itemSize is read only when a holder is created,
            // so existing holders keep their old size.
            view.setLayoutParams(new MarginLayoutParams(itemSize, itemSize));
            return new GradientViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GradientViewHolder holder, int position) {
            GradientInfo item = items.get(position);
            holder.bind(item, GradientListLayout.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            GradientInfo item = items.get(position);
            return item.type;
        }
    }

    private class GradientViewHolder extends RecyclerView.ViewHolder {
        private final ColorView colorView;

        public GradientViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = (ColorView) itemView;
        }

        /**
         * The shape is reapplied on every bind, because recycled cells may have been bound with
         * other values.
         */
        public void bind(GradientInfo item, View.OnClickListener listener) {
            colorView.setOnClickListener(listener);
            colorView.setTag(item);
            colorView.setOval(oval);
            colorView.setRoundRadius(roundRadius);

            if (item.isPaletteIcon()) {
                colorView.setEnableTransparentBg(false);
                colorView.setEnableStroke(false);
                colorView.setEnableChecked(false);

                // Each branch clears the gradient or bitmap that a recycled cell may still hold
                // from an earlier item; the palette icon also never shows a checked mark.
                colorView.setGradientDrawable(null);
                colorView.setBitmap(R.drawable.color_palette_icon);
            } else if (item.isTransparent()) {
                colorView.setEnableTransparentBg(true);
                colorView.setEnableStroke(false);
                colorView.setEnableChecked(item.checked);

                colorView.setGradientDrawable(null);
                colorView.setBitmap(null);
            } else {
                colorView.setEnableTransparentBg(true);
                colorView.setEnableStroke(true);
                colorView.setEnableChecked(item.checked);

                colorView.setColors(item.colors, item.positions);
                colorView.setBitmap(null);
            }
        }
    }
}
