/*
 * Wraps a ColorPickerLayout in a titled CommonDialog with default buttons. The layout reports each
 * change through onColorChanged, which only records it in selectedColor. The value reaches the
 * ColorPickerCallback only when the positive button is clicked. applyParams copies PopupOptions
 * onto the dialog and its layout. It must run after the constructor, because every setter it calls
 * uses the colorPickerLayout that initLayout creates.
 */
package com.galreria.color.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galreria.colors.R;

import app.picker.ColorPickerCallback;
import app.picker.PopupOptions;

import ui.dialog.CommonDialog;

/**
 * 颜色选择器对话框
 */
public class ColorPickerDialog extends CommonDialog implements ColorChangeListener {

    public ColorPickerLayout colorPickerLayout;
    public ColorPickerCallback listener;
    /**
     * Starts as white and changes only in onColorChanged; setColor itself never writes this field.
     */
    public int selectedColor = Color.WHITE; //记录选择的颜色

    public ColorPickerDialog(Context context) {
        super(context);
        setTitleRes(R.string.color_picker);
        initLayout(context); //自定义内容
        addDefaultButtons();
        highlightButton(positiveButtonId);
        setButtonClickListener(this::handleButtonClick);
    }

    /**
     * Only the positive button forwards selectedColor, and a null listener makes confirmation
     * report nothing.
     */
    private boolean handleButtonClick(int which) {
        if (which == positiveButtonId) {
            //点击确认
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return false;
    }

    /**
     * Runs from the constructor before any setter can be called, since every setter dereferences
     * colorPickerLayout. It registers this dialog as the layout's change listener.
     */
    public final void initLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setBodyView(linearLayout);

        colorPickerLayout = new ColorPickerLayout(context);
        colorPickerLayout.setColorChangeListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(colorPickerLayout, lp);
    }

    public void setListener(ColorPickerCallback listener) {
        this.listener = listener;
    }

    public void setColor(int color, boolean hasAlpha) {
        colorPickerLayout.setPickerColor(color, hasAlpha);
    }

    /**
     * 是否显示Alpha条。
     *
     * @param alphaEnabled true-显示，false-屏蔽
     */
    public void setAlphaEnabled(boolean alphaEnabled) {
        colorPickerLayout.setAlphaSliderVisible(alphaEnabled);
    }

    /**
     * 设置布局样式
     *
     * @param vertical 是否为竖向布局，true-竖向，false-横向
     */
    public void setVertical(boolean vertical) {
        PickerOrientation orientation = vertical ? PickerOrientation.Vertical : PickerOrientation.Horizontal;
        colorPickerLayout.setLayoutOrientation(orientation);
    }

    public void applyParams(PopupOptions params) {
        setAlphaEnabled(params.alphaEnabled);
        setListener(params.listener);
        setDimAmount(params.dimAmount);
        setVertical(params.vertical);
        // hasAlpha is passed with the color here, apart from alphaEnabled, which only toggles the
        // alpha slider's visibility.
        setColor(params.color, params.hasAlpha);
    }

    /**
     * Only records the value; nothing reaches the callback until confirmation.
     */
    @Override
    public void onColorChanged(int newColor) {
        //颜色发生变化
        selectedColor = newColor;
    }

}
