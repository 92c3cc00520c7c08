/*
 * Opens the gradient editor from DialogOptions, as a GradientPickerView panel when style is 2 and
 * as a GradientPickerDialog for any other style. show first replaces a null payload with a new
 * GradientInfo.
 */
package com.galreria.color.picker;

import android.content.Context;

import gradient.GradientInfo;

import app.picker.DialogOptions;

public class GradientPickerLauncher {

    /**
     * applyParams runs before show, so the dialog first appears with the payload's colors.
     */
    public static void showGradientPicker(Context context, DialogOptions params) {
        GradientPickerDialog dialog = new GradientPickerDialog(context);
        dialog.applyParams(params);
        dialog.show();
    }

    public static void showGradientPickerPanel(Context context, DialogOptions params) {
        GradientPickerView view = new GradientPickerView(context);
        view.setup(params);
        view.show();
    }

    public static void show(Context context, DialogOptions params) {
        if (params.payload == null) {
            params.payload = new GradientInfo();
        }
        //2-面板，其他-对话框
        if (params.style == 2) {
            showGradientPickerPanel(context, params);
        } else {
            showGradientPicker(context, params);
        }
    }

}
