/*
 * Hosts an inflated GradientPickerLayout in a titled CommonDialog. The layout reports each edit
 * through onGradientUpdated, which keeps the latest GradientInfo. The positive button hands that
 * object to the ResultListener. applyParams must run after construction: it sets up the layout
 * from params.payload and then passes on the alpha flag.
 */
package com.galreria.color.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galreria.colors.R;

import app.picker.DialogOptions;
import app.picker.ResultListener;

import gradient.GradientInfo;
import gradient.GradientInfoListener;

import ui.dialog.CommonDialog;

public class GradientPickerDialog extends CommonDialog implements GradientInfoListener {

    public GradientPickerLayout gradientPickerLayout;
    public ResultListener listener;
    public GradientInfo gradientInfo;

    public GradientPickerDialog(Context context) {
        super(context);
        setTitleRes(R.string.gradient_picker);
        initLayout(context);
        addDefaultButtons();
        highlightButton(positiveButtonId);
        setButtonClickListener(this::handleButtonClick);
    }

    /**
     * Only confirmation calls the ResultListener, but the payload object itself is edited in place
     * while the user works.
     */
    private boolean handleButtonClick(int which) {
        if (which == positiveButtonId) {
            //点击确认
            if (listener != null) {
                listener.onResult(gradientInfo);
            }
        }
        return false;
    }

    public final void initLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setBodyView(linearLayout);
        // The cast requires the resource's root view to be a GradientPickerLayout; inflating it
        // also runs its onFinishInflate, which wires the child views.
        gradientPickerLayout = (GradientPickerLayout) View.inflate(context, R.layout.gradient_picker_layout, null);
        gradientPickerLayout.setListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(gradientPickerLayout, lp);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public void applyParams(DialogOptions params) {
        gradientInfo = params.payload;
        setResultListener(params.listener);
        setDimAmount(params.dimAmount);
        // The layout replaces a null payload only for itself, so this field stays null until the
        // first onGradientUpdated.
        gradientPickerLayout.setupLayout(gradientInfo);
        gradientPickerLayout.setHasAlpha(params.alphaEnabled);
    }

    @Override
    public void onGradientUpdated(GradientInfo gradientInfo) {
        this.gradientInfo = gradientInfo;
    }

}
