/*
 * Gives a RelativeLayout three image children: one shows a lighter type's picture, and two
 * overlays are shown or hidden to mark locked and checked. The children are looked up in
 * onFinishInflate, so the setters work only after inflation has finished.
 */
package com.galreria.funny.lighter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galreria.funny.R;

public class LighterTypeLayout extends RelativeLayout {

    public ImageView typeView, lockView, checkedView;

    public LighterTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LighterTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.typeView = findViewById(R.id.type_view);
        this.lockView = findViewById(R.id.lock_view);
        this.checkedView = findViewById(R.id.checked_view);
    }

    public void setImageDrawable(int resId) {
        this.typeView.setImageResource(resId);
    }

    public void setLock(boolean locked) {
        // INVISIBLE keeps the overlay's space in the layout, so toggling it does not move its
        // siblings.
        this.lockView.setVisibility(locked ? VISIBLE : INVISIBLE);
    }

    public void setTypeChecked(boolean checked) {
        this.checkedView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

}
