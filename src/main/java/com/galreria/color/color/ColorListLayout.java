/*
 * Shows colour swatches built from ViewState items and reports picks through a StateListener.
 * setupLayout loads the items, the adapter creates one ColorView per item sized to itemSize, and
 * the holder draws a picker icon, a cleared swatch or a solid colour depending on the item's
 * state. A click reaches selectColor, which marks the item and then either notifies the listener
 * or, for mode 2 items when interceptPicker is false, sends a colour picker request on the message
 * bus. The picker's callback reports the picked colour to the listener as a new ViewState.
 * setColor selects by value from outside and scrolls to the match.
 */
package com.galreria.color.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.color.ListLayout;
import com.galreria.colors.R;

import app.picker.PickerMessages;
import app.picker.PopupOptions;

import state.StateListener;
import state.ViewState;

import java.util.ArrayList;

import app.util.ResourceHelper;

import scroll.ViewScroller;

import message.MessageBus;

@SuppressLint("NotifyDataSetChanged")
public class ColorListLayout extends ListLayout {
    public final ArrayList<ViewState> items = new ArrayList<>();
    public final ColorListAdapter adapter;
    public StateListener listener;
    public boolean enableAlphaSlider = true;
    public ViewState selectedColor;
    public Bitmap checkIcon;
    public Bitmap pickerIcon;
    /**
     * Current colour value. It is sent as the picker's starting colour and is replaced by
     * selectColor, setColor and the picker callback.
     */
    public int color = -1;

    public ColorListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLayout();

        adapter = new ColorListAdapter();
        setAdapter(adapter);
    }

    @Override
    public boolean isInterceptPicker() {
        return false;
    }

    private void scrollToItem(int position) {
        ViewScroller.scroll(this, position);
    }

    /**
     * Callback from the picker popup. The listener receives a new ViewState that is not in items,
     * holding the picked colour in pendingValue with changed set; no list entry is marked and the
     * adapter is not refreshed here.
     */
    private void onColorPicked(int color) {
        this.color = color;

        if (listener != null) {
            ViewState state = new ViewState();
            state.pendingValue = color;
            state.changed = true;
            listener.onStateChanged(state);
        }
    }

    /**
     * color takes the item's pendingValue before any branch, so a mode 2 item passes its own value
     * to the picker as the starting colour. A disabled item still becomes selectedColor and still
     * reaches the listener or the picker, but then no item shows a check.
     */
    public final void selectColor(ViewState item) {
        color = item.pendingValue;
        for (ViewState entry : items) {
            entry.changed = false;
        }
        if (item.enabled) {
            item.changed = true;
        }
        selectedColor = item;

        // mode 2 opens the color picker unless the host handles it
        if (item.mode == 2) {
            // When interceptPicker is set, the listener receives the mode 2 item itself rather
            // than a picked colour. Otherwise the listener hears nothing until onColorPicked runs.
            if (interceptPicker) {
                if (listener != null) {
                    listener.onStateChanged(item);
                }
            } else {
                openColorPicker();
            }
        } else if (listener != null) {
            listener.onStateChanged(item);
        }

        // The rebind comes after the branch so the check marks follow the changed flags set above.
        adapter.notifyDataSetChanged();
    }

    public final void openColorPicker() {
        PopupOptions options = new PopupOptions();
        options.style = 1;
        options.alphaEnabled = enableAlphaSlider;
        options.color = color;
        options.listener = this::onColorPicked;

        // Message.obtain reuses a pooled Message; the options travel in obj, and receivers pick
        // the request out by its what code.
        Message msg = Message.obtain();
        msg.what = PickerMessages.MSG_COLOR_PICKER;
        msg.obj = options;
        MessageBus.getInstance().send(msg);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ViewState) {
            selectColor((ViewState) tag);
        }
    }

    public void setCheckIcon(int icon) {
        this.checkIcon = ResourceHelper.getBitmap(icon);
    }

    public void setCheckIcon(Bitmap icon) {
        this.checkIcon = icon;
    }

    /**
     * Every item whose pendingValue equals color and whose isRunning() is false is marked. If
     * several match, all show a check, but the last one becomes selectedColor and the scroll
     * target. Example: values red, blue, red with setColor(red) marks indices 0 and 2 and scrolls
     * to 2. With no match, selectedColor keeps its old value and the scroll goes to position 0.
     */
    public void setColor(int color) {
        this.color = color;
        int selectedIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            ViewState state = items.get(i);
            if (state.pendingValue == color && !state.isRunning()) {
                state.changed = true;
                selectedColor = state;
                selectedIndex = i;
            } else {
                state.changed = false;
            }
        }
        // The index is copied into a final local for the lambda. postDelayed runs the scroll on a
        // later pass of the UI thread's queue, after the notifyDataSetChanged below.
        int position = selectedIndex;
        postDelayed(() -> scrollToItem(position), 100);

        adapter.notifyDataSetChanged();
    }

    public void setEnableAlphaSlider(boolean enable) {
        this.enableAlphaSlider = enable;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void setPickerIcon(Bitmap icon) {
        this.pickerIcon = icon;
    }

    /**
     * addAll copies the element references, so later changes to the caller's list do not change
     * what is shown; the colour and selection fields are left as they were.
     */
    public void setupLayout(ArrayList<ViewState> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public class ColorListAdapter extends RecyclerView.Adapter<ColorViewHolder> {
        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ColorView colorView = new ColorView(getContext());
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(itemSize, itemSize);
            colorView.setLayoutParams(lp);

            return new ColorViewHolder(colorView);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            ViewState item = items.get(position);
            holder.bind(item, ColorListLayout.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The holder is an inner, non-static class because bind reads the outer layout's oval,
     * roundRadius, checkIcon and pickerIcon.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public final ColorView colorView;

        public ColorViewHolder(@NonNull View view) {
            super(view);
            colorView = (ColorView) view;
        }

        public void bind(ViewState item, View.OnClickListener listener) {
            colorView.setTag(item);
            colorView.setOnClickListener(listener);
            colorView.setOval(oval);
            colorView.setRoundRadius(roundRadius);
            colorView.setCheckIcon(checkIcon);
            colorView.setEnableChecked(item.changed);
            // Items whose isRunning() is true show the picker icon, or the built-in palette
            // drawable when pickerIcon is null. Items whose isFinished() is true draw only the
            // transparent background. All other items fill with pendingValue and draw a stroke.
            // Each branch resets fill, bitmap and stroke because the recycled view may still hold
            // another item's look.
            if (item.isRunning()) {
                colorView.setEnableTransparentBg(false);
                // no fill colors
                colorView.setColors(null);
                colorView.setEnableStroke(false);
                if (pickerIcon != null) {
                    colorView.setBitmap(pickerIcon);
                } else {
                    colorView.setBitmap(R.drawable.color_palette_icon);
                }
            } else if (item.isFinished()) {
                colorView.setEnableTransparentBg(true);
                colorView.setColors(null);
                colorView.setEnableStroke(false);
                colorView.setBitmap(null);
            } else {
                colorView.setEnableTransparentBg(true);
                colorView.setColor(item.pendingValue);
                colorView.setEnableStroke(true);
                colorView.setBitmap(null);
            }
        }
    }
}
