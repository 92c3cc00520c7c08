/*
 * Combines a GradientColorLayout for the color list, an OrientationLayout for the direction grid
 * and a ColorView preview. All three are found by id in onFinishInflate, so this view works only
 * when inflated from a resource containing them. setupLayout hands one GradientInfo object to both
 * children, so they read and write the same instance. Edits from either child redraw the preview
 * and are passed to the GradientInfoListener.
 */
package com.galreria.color.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galreria.color.color.ColorView;
import com.galreria.colors.R;

import gradient.GradientInfo;

import gradient.GradientInfoListener;

import app.util.ResourceHelper;

/**
 * 渐变色选择
 */
public class GradientPickerLayout extends LinearLayout implements GradientColorLayout.OnGradientChangeListener, OrientationLayout.OnOrientationChangeListener {

    public GradientColorLayout gradientColorLayout;
    public OrientationLayout orientationLayout;
    public ColorView colorView;
    public GradientInfo gradientInfo;
    public boolean hasAlpha = true;
    public GradientInfoListener listener;

    public GradientPickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onGradientChanged(GradientInfo gradientInfo) {
        this.gradientInfo = gradientInfo;
        orientationLayout.setGradientInfo(gradientInfo);
        updatePreview(this.gradientInfo);
        if (listener != null) {
            listener.onGradientUpdated(gradientInfo);
        }
    }

    @Override
    public void onOrientationChanged(OrientationItem item) {
        // Writes the chosen orientation into the same object the color list edits.
        gradientInfo.orientation = item.orientation;
        updatePreview(gradientInfo);
        if (listener != null) {
            listener.onGradientUpdated(gradientInfo);
        }
    }

    /**
     * The preview is a rounded rectangle with a space_8 radius, drawn with the gradient's
     * orientation and colors.
     */
    public final void updatePreview(GradientInfo gradientInfo) {
        int round = ResourceHelper.getDimensionPixelSize(R.dimen.space_8);
        colorView.setRoundRadius(round);
        colorView.setOval(false);
        colorView.setEnableTransparentBg(true);
        colorView.setEnableStroke(true);
        colorView.setColors(gradientInfo.orientation, gradientInfo.colors);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        gradientColorLayout = findViewById(R.id.gradient_picker_color_layout);
        gradientColorLayout.setListener(this);
        orientationLayout = findViewById(R.id.gradient_picker_orientation_layout);
        orientationLayout.setListener(this);
        colorView = findViewById(R.id.gradient_picker_color_view);
    }

    /**
     * Delegates to the color list; this view's own hasAlpha field is left unchanged.
     */
    public void setHasAlpha(boolean hasAlpha) {
        gradientColorLayout.setHasAlpha(hasAlpha);
    }

    public void setListener(GradientInfoListener listener) {
        this.listener = listener;
    }

    public void setupLayout(GradientInfo gradientInfo) {
        // A null input is replaced so that neither child receives null.
        if (gradientInfo == null) {
            gradientInfo = new GradientInfo();
        }
        this.gradientInfo = gradientInfo;
        gradientColorLayout.setupLayout(gradientInfo);
        orientationLayout.setGradientInfo(gradientInfo);
        updatePreview(this.gradientInfo);
    }

}
