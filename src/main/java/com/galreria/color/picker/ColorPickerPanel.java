/*
 * Shows a ColorPickerLayout in a BaseShareView panel. The panel is a white FrameLayout with a
 * one-pixel divider at the top, the picker with side and vertical margins, and a close icon at the
 * top right. Unlike the dialog, each color change goes straight to the ColorPickerCallback, with
 * no confirm step. applyParams copies PopupOptions onto the panel and can override the picker's
 * top and bottom margins. It relies on the constructor having added colorPickerLayout to the
 * container, because it casts the layout's params.
 */
package com.galreria.color.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galreria.colors.R;

import app.util.ResourceHelper;

import app.picker.ColorPickerCallback;
import app.picker.PopupOptions;

import panel.BaseShareView;

/**
 * 颜色选择器面板
 */
public class ColorPickerPanel extends BaseShareView implements ColorChangeListener {

    /**
     * May be null, in which case onColorChanged drops every change.
     */
    public ColorPickerCallback listener;
    public final ColorPickerLayout colorPickerLayout;

    public ColorPickerPanel(Context context) {
        super(context);
        //背景
        FrameLayout container = new FrameLayout(context);
        container.setBackgroundColor(Color.WHITE);
        setContent(container);
        //分割线
        View divider = new View(context);
        divider.setBackgroundColor(ResourceHelper.getColor(R.color.divider_color_l));
        // The height of 1 is in pixels, so the line stays one pixel thick on any screen density.
        FrameLayout.LayoutParams dividerLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLayout.gravity = Gravity.TOP;
        container.addView(divider, dividerLayout);
        //内容
        colorPickerLayout = new ColorPickerLayout(context);
        colorPickerLayout.setColorChangeListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal margins use space_40 and vertical ones space_30; applyParams may later
        // replace the vertical pair.
        lp.leftMargin = lp.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_40);
        lp.topMargin = lp.bottomMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_30);
        container.addView(colorPickerLayout, lp);
        // 关闭图标
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_close_black);
        imageView.setBackgroundResource(R.drawable.round_black_4);
        int padding = ResourceHelper.getDimensionPixelSize(R.dimen.space_5);
        imageView.setPadding(padding, padding, padding, padding);
        // The close icon only dismisses the panel; since changes were already forwarded, nothing
        // is sent on close.
        imageView.setOnClickListener(this::onCloseClicked);
        FrameLayout.LayoutParams imageViewLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewLayout.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_10);
        imageViewLayout.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_10);
        // Added after the picker, so the FrameLayout draws it above the picker in the top-right
        // corner.
        imageViewLayout.gravity = Gravity.RIGHT | Gravity.TOP;
        container.addView(imageView, imageViewLayout);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Forwards every change at once, so the callback can fire many times while one panel is open.
     */
    @Override
    public void onColorChanged(int newColor) {
        if (listener != null) {
            listener.onColorSelected(newColor);
        }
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
        setColor(params.color, params.hasAlpha);
        if (params.hasMargins()) {
            // The cast holds because the constructor added the layout with
            // FrameLayout.LayoutParams, which extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) colorPickerLayout.getLayoutParams();
            // The options' margins replace the space_30 top and bottom margins. A zero or negative
            // value keeps the default margin.
            if (params.topMargin > 0) {
                lp.topMargin = params.topMargin;
            }
            if (params.bottomMargin > 0) {
                lp.bottomMargin = params.bottomMargin;
            }
            // Needed so the changed margins are measured again; changing the params object alone
            // does not trigger a new layout.
            colorPickerLayout.requestLayout();
        }
    }

}
