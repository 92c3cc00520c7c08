/*
 * Horizontal RecyclerView that edits the colors of a GradientInfo, showing one round swatch per
 * color followed by a trailing add item with mode 3. setupLayout must run first, because addColor,
 * updateColor and removeColor read gradientInfo. Tapping a swatch sends a MSG_COLOR_PICKER message
 * on MessageBus whose callback writes the picked value back through updateColor. Tapping the add
 * item appends a random saturated hue, and the delete button removes a color. Each change rewrites
 * gradientInfo.colors and notifies the OnGradientChangeListener, keeping the list in the same
 * order as that array with the add item last.
 */
package com.galreria.color.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.color.color.ColorView;
import com.galreria.colors.R;

import java.util.ArrayList;
import java.util.Random;

import app.util.ResourceHelper;

import gradient.GradientInfo;

import host.ColorLayoutHost;

import message.MessageBus;

import util.ToastUtils;

import state.ViewState;

import decoration.SpaceItemDecoration;

import app.picker.PickerMessages;
import app.picker.PopupOptions;

/**
 * 渐变色选择
 */
@SuppressLint("NotifyDataSetChanged")
public class GradientColorLayout extends RecyclerView implements View.OnClickListener, ColorLayoutHost.ColorSelectCallback {

    public interface OnGradientChangeListener {
        void onGradientChanged(GradientInfo gradientInfo);
    }

    /**
     * Holds one ViewState per gradient color, in the same order as gradientInfo.colors, plus the
     * add item at the end, so size() - 1 is the color count.
     */
    public final ArrayList<ViewState> colors = new ArrayList<>();
    public final ColorAdapter adapter;
    /**
     * Sent to the color picker as PopupOptions.alphaEnabled, which ColorPickerPanel.applyParams uses
     * to show or hide the alpha slider.
     */
    public boolean hasAlpha = true;
    public GradientInfo gradientInfo;
    public OnGradientChangeListener listener;

    /**
     * bind puts the item in the tag of both the swatch and the delete button, so onClick can tell
     * which ViewState was tapped.
     */
    public static class ColorItemHolder extends ViewHolder {
        public final ColorView colorView;
        public final ImageView deleteButton;

        public ColorItemHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.gradient_picker_color_item_del);
            colorView = itemView.findViewById(R.id.gradient_picker_color_item_color);
        }

        public void bind(ViewState item, View.OnClickListener listener) {
            this.colorView.setOnClickListener(listener);
            this.colorView.setTag(item);
            this.deleteButton.setOnClickListener(listener);
            this.deleteButton.setTag(item);
            if (item.isInitial()) {
                //颜色选择/删除
                this.deleteButton.setVisibility(VISIBLE);
                colorView.setEnableStroke(true);
                colorView.setColor(item.pendingValue);
                colorView.setOval(true);
                colorView.setEnableTransparentBg(true);
                colorView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                colorView.setEnableChecked(true);
                colorView.setCheckIcon(ResourceHelper.getBitmap(R.drawable.color_edit_icon));
            } else {
                //添加
                this.deleteButton.setVisibility(INVISIBLE);
                colorView.setEnableStroke(false);
                colorView.setGradientDrawable(null);
                colorView.setOval(true);
                colorView.setEnableTransparentBg(false);
                colorView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                colorView.setBitmap(R.drawable.gradient_picker_add_icon);
                colorView.setEnableChecked(false);
            }
        }
    }

    public class ColorAdapter extends RecyclerView.Adapter<ColorItemHolder> {
        @NonNull
        @Override
        public ColorItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout params are set here by hand as a fixed
            // space_50 square.
            View layout = View.inflate(getContext(), R.layout.gradient_picker_color_item_layout, null);
            int size = ResourceHelper.getDimensionPixelSize(R.dimen.space_50);
            layout.setLayoutParams(new MarginLayoutParams(size, size));
            return new ColorItemHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorItemHolder holder, int position) {
            holder.bind(getColors().get(position), GradientColorLayout.this);
        }

        @Override
        public int getItemCount() {
            return getColors().size();
        }
    }

    public GradientColorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(llm);
        int spacing = ResourceHelper.getDimensionPixelSize(R.dimen.space_12);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(spacing);
        addItemDecoration(itemDecoration);
        adapter = new ColorAdapter();
        setAdapter(adapter);
    }

    ArrayList<ViewState> getColors() {
        return colors;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    private void onColorPicked(ViewState item, int value) {
        updateColor(item, value);
    }

    /**
     * count excludes the add item, so with max 10, adding is refused once 10 colors exist, and the
     * toast shows the message followed by 10.
     */
    public final void addColor() {
        int max = 10;
        int count = getColors().size() - 1;
        if (count >= max) {
            //渐变颜色已达上限
            ToastUtils.show(ResourceHelper.getString(R.string.gradient_max_color) + max);
            return;
        }
        // Random hue from 0 to 360 at full saturation and value; for example, hue 120 gives opaque
        // pure green.
        int colorValue = Color.HSVToColor(new float[] {
                new Random().nextInt(361), 1, 1
        });
        ViewState item = new ViewState();
        item.pendingValue = colorValue;
        // Inserted just before the add item so it stays last; the array below also gets the value
        // at its end, keeping list and array aligned.
        getColors().add(getColors().size() - 1, item);
        // The last position is the add item, so the list scrolls to keep it in view.
        scrollToPosition(getColors().size() - 1);
        adapter.notifyDataSetChanged();
        // Builds a new array one element longer instead of growing the old one.
        int[] colors = gradientInfo.colors;
        int size = colors.length;
        int[] newColors = new int[size + 1];
        System.arraycopy(colors, 0, newColors, 0, size);
        newColors[size] = colorValue;
        gradientInfo.colors = newColors;
        if (listener != null) {
            listener.onGradientChanged(gradientInfo);
        }
    }

    /**
     * The item's list index equals its index in gradientInfo.colors. The two bounds checks drop
     * unknown items and the add item, whose index equals colors.length. The array is written in
     * place rather than replaced.
     */
    public final void updateColor(ViewState item, int value) {
        int index = getColors().indexOf(item);
        if (index < 0) {
            return;
        }
        if (index >= gradientInfo.colors.length) {
            return;
        }
        item.pendingValue = value;
        adapter.notifyDataSetChanged();
        gradientInfo.colors[index] = item.pendingValue;
        if (listener != null) {
            listener.onGradientChanged(gradientInfo);
        }
    }

    /**
     * mode 3 marks the trailing add item that setupLayout appends.
     */
    public final void onItemClick(ViewState item) {
        if (item.mode == 3) {
            //添加颜色
            addColor();
        } else {
            openColorPicker(item);
        }
    }

    /**
     * With min 2, removal is refused while two or fewer colors remain; for example, 3 colors can
     * drop to 2 but no lower.
     */
    public final void removeColor(ViewState item) {
        int min = 2;
        int count = getColors().size() - 1;
        if (count <= min) {
            //已经是最少的颜色个数
            ToastUtils.show(ResourceHelper.getString(R.string.gradient_min_color) + min);
            return;
        }
        int index = getColors().indexOf(item);
        if (index < 0) {
            //不存在
            return;
        }
        getColors().remove(item);
        adapter.notifyDataSetChanged();
        // Rebuilds the array from the remaining items, leaving out the trailing add item, so list
        // and array match again.
        int size = getColors().size() - 1;
        int[] colors = new int[size];
        for (int i = 0; i < size; i++) {
            colors[i] = getColors().get(i).pendingValue;
        }
        gradientInfo.colors = colors;
        if (listener != null) {
            listener.onGradientChanged(gradientInfo);
        }
    }

    public final void openColorPicker(ViewState item) {
        //打开颜色选择
        PopupOptions options = new PopupOptions();
        // Style 2 selects the panel in PickerLauncher.show.
        options.color = item.pendingValue;
        options.style = 2;
        // No dimming behind the popup, and its picker uses the horizontal layout.
        options.dimAmount = 0f;
        options.vertical = false;
        options.alphaEnabled = hasAlpha;
        options.loadDefaultMargins();
        // The lambda captures this item, so the picked value returns to the same swatch; if the
        // item was removed meanwhile, updateColor ignores it.
        options.listener = value -> onColorPicked(item, value);
        // The picker is not opened here; the message carries the options to whatever receives
        // MSG_COLOR_PICKER.
        Message message = Message.obtain();
        message.what = PickerMessages.MSG_COLOR_PICKER;
        message.obj = options;
        MessageBus.getInstance().send(message);
    }

    /**
     * Swatch and delete button share this listener; the view id tells them apart and the tag set
     * in bind gives the item.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gradient_picker_color_item_del) {
            //删除
            ViewState item = (ViewState) v.getTag();
            removeColor(item);
        } else if (id == R.id.gradient_picker_color_item_color) {
            ViewState item = (ViewState) v.getTag();
            onItemClick(item);
        }
    }

    public void setHasAlpha(boolean hasAlpha) {
        this.hasAlpha = hasAlpha;
    }

    public void setListener(OnGradientChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's GradientInfo object, so later edits change that same object, then
     * rebuilds the list with the add item last.
     */
    public void setupLayout(GradientInfo gradientInfo) {
        this.gradientInfo = gradientInfo;
        getColors().clear();
        for (int color : gradientInfo.colors) {
            ViewState item = new ViewState();
            item.pendingValue = color;
            getColors().add(item);
        }
        //末尾的添加按钮
        ViewState item = new ViewState();
        item.mode = 3;
        getColors().add(item);
        adapter.notifyDataSetChanged();
    }

}
