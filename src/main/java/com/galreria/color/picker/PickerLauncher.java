/*
 * Opens the single-color picker from PopupOptions: style 1 shows a ColorPickerDialog, style 2 a
 * ColorPickerPanel, and any other style shows nothing. Options without a listener are dropped
 * before any view is built.
 */
package com.galreria.color.picker;

import android.content.Context;

import app.picker.PopupOptions;

public class PickerLauncher {

    /**
     * applyParams runs before show, so the first display already has the options' color and
     * layout.
     */
    public static void showColorPicker(Context context, PopupOptions params) {
        ColorPickerDialog dialog = new ColorPickerDialog(context);
        dialog.applyParams(params);
        dialog.show();
    }

    public static void showColorPickerPanel(Context context, PopupOptions params) {
        ColorPickerPanel panel = new ColorPickerPanel(context);
        panel.applyParams(params);
        panel.show();
    }

    public static void show(Context context, PopupOptions params) {
        if (!params.hasListener()) {
            //必须有回调listener
            return;
        }
        //1-对话框，2-面板
        int style = params.style;
        if (style == 1) {
            showColorPicker(context, params);
        } else if (style == 2) {
            showColorPickerPanel(context, params);
        }
    }

}
