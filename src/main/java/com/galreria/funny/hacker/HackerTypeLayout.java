/*
 * Wraps an inflated type option whose label, icon and check mark are child views found by id in
 * onFinishInflate. The setters use those children, so they can be called only after inflation has
 * finished, while the fields are still null before it.
 */
package com.galreria.funny.hacker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.funny.firescreen.R;

public class HackerTypeLayout extends LinearLayout {

    public ImageView checkIcon;
    public ImageView icon;
    public TextView label;

    public HackerTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HackerTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        label = findViewById(R.id.tv_type_text);
        icon = findViewById(R.id.iv_type_icon);
        checkIcon = findViewById(R.id.iv_type_check);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setText(int text) {
        label.setText(text);
    }

    public void setIcon(int res) {
        icon.setImageResource(res);
    }

    /**
     * INVISIBLE keeps the check's space, so checking an option does not shift its label or icon.
     */
    public void setTypeChecked(boolean checked) {
        checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
