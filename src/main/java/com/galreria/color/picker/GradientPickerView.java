/*
 * Builds a white panel that holds a gradient picker, with a thin divider along the top and a close
 * button in the top-right corner. The constructor assembles the views. `setup` must then be called
 * with dialog options to apply dimming, the result listener, the initial payload, the alpha switch
 * and optional vertical margins. Gradient updates from the picker layout arrive through
 * `onGradientUpdated` and are passed on to `callback` whenever one is set.
 */
package com.galreria.color.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.picker.DialogOptions;
import app.picker.ResultListener;

import com.galreria.colors.R;

import gradient.GradientInfo;
import gradient.GradientInfoListener;

import panel.BaseShareView;

import app.util.ResourceHelper;

public class GradientPickerView extends BaseShareView implements GradientInfoListener  {
    /**
     * `pickerLayout` is fixed at construction, while `callback` may be null and can be replaced at
     * any time, including by `setup`.
     */
    public final GradientPickerLayout pickerLayout;
    public ResultListener callback;

    public GradientPickerView(Context context) {
        super(context);

        // base layout
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.WHITE);
        setContent(frameLayout);

        // add divider
        View divider = new View(context);
        divider.setBackgroundColor(ResourceHelper.getColor(R.color.divider_color_l));
        // A one-pixel line across the full width at the top edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.TOP;
        frameLayout.addView(divider, layoutParams);

        // picker layout
        pickerLayout = (GradientPickerLayout)View.inflate(context, R.layout.gradient_picker_layout, null);
        // Registers this view, so gradient updates from the picker layout reach
        // `onGradientUpdated` below.
        pickerLayout.setListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Sets side margins of `space_20` and vertical margins of `space_40`. `setup` may later
        // replace the vertical ones.
        params.leftMargin = params.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_20);
        params.topMargin = params.bottomMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_40);
        frameLayout.addView(pickerLayout, params);

        // add close button
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_close_black);
        imageView.setBackgroundResource(R.drawable.round_black_4);
        int padding = ResourceHelper.getDimensionPixelSize(R.dimen.space_5);
        imageView.setPadding(padding, padding, padding, padding);
        // `onCloseClicked` only calls `dismiss`. It does not call `callback` itself.
        imageView.setOnClickListener(v -> onCloseClicked(v));
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = layoutParams.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_10);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Added after the picker, so the FrameLayout draws the button on top of the picker where
        // the two overlap.
        frameLayout.addView(imageView, layoutParams);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onGradientUpdated(GradientInfo gradientInfo) {
        // With no listener set, the update is dropped, not queued.
        if (callback != null) {
            callback.onResult(gradientInfo);
        }
    }

    public void setup(DialogOptions options) {
        setDimAmount(options.dimAmount);
        this.callback = options.listener;
        pickerLayout.setupLayout(options.payload);
        pickerLayout.setHasAlpha(options.alphaEnabled);

        if (options.hasMargins()) {
            // The cast holds because pickerLayout sits in a FrameLayout. Non-positive margins keep
            // the margins set in the constructor.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)pickerLayout.getLayoutParams();
            if (options.topMargin > 0) layoutParams.topMargin = options.topMargin;
            if (options.bottomMargin > 0)layoutParams.bottomMargin = options.bottomMargin;
            // Changing the params object in place does not trigger a relayout on its own, so it is
            // requested explicitly.
            pickerLayout.requestLayout();
        }
    }
}
