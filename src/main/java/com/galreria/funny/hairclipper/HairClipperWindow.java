/*
 * Shows a HairClipperView under the clipper title; the window only inflates the layout and keeps a
 * reference to the view, which does its own work.
 */
package com.galreria.funny.hairclipper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.galreria.umeng.R;

import base.BaseDialog;
import base.DialogHost;

/**
 * The hair clipper window: a title bar over the HairClipperView, which runs the clipper itself and
 * stops it when the window closes (the view is detached).
 */
@SuppressLint("ViewConstructor")
public class HairClipperWindow extends BaseDialog {
    public final HairClipperView clipperView;

    public HairClipperWindow(Context context, DialogHost host) {
        super(context, host);
        setTitle(R.string.main_clipper);
        View root = View.inflate(context, R.layout.hair_clipper_window, null);
        setContentView(root);
        // Looked up after setContentView so the field points to the inflated view.
        clipperView = root.findViewById(R.id.hair_clipper_view);
    }
}
