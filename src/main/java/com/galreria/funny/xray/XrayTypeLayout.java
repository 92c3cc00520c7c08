/*
 * Row for one option that finds its four child views once inflation ends; the setters then change
 * its icon and label and show or hide its lock and check marks. Every setter relies on
 * onFinishInflate having found those views.
 */
package com.galreria.funny.xray;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.umeng.R;

public class XrayTypeLayout extends LinearLayout {
    public TextView label;
    public ImageView icon, lockIcon, checkIcon;

    public XrayTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XrayTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        icon = findViewById(R.id.config_item_icon);
        label = findViewById(R.id.config_item_label);
        lockIcon = findViewById(R.id.config_item_lock);
        checkIcon = findViewById(R.id.config_item_check);
    }

    public void setImageDrawable(int resourceId) {
        icon.setImageResource(resourceId);
    }

    /**
     * INVISIBLE keeps the mark's space, so the row's layout is the same whether or not it is
     * locked or checked.
     */
    public void setLock(boolean lock) {
        lockIcon.setVisibility(lock ? VISIBLE : INVISIBLE);
    }

    public void setText(int resourceId) {
        label.setText(resourceId);
    }

    public void setTypeChecked(boolean checked) {
        checkIcon.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
