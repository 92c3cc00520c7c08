/*
 * Builds a selectable tile from four stacked ImageViews: the content image from the XML attribute,
 * a normal frame, a centred picked mark and a lock badge at the bottom right. Children added later
 * are drawn on top, so the order of the addView calls sets the layering. setPicked shows exactly
 * one of the picked and normal images, and setLocked shows or hides the badge. Until they are
 * called, all four views are visible.
 */
package com.galreria.funny.broken;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.galreria.umeng.R;

import app.util.ResourceHelper;

public class BrokenTypeLayout extends FrameLayout {

	public final ImageView contentIcon;
	public final ImageView lockIcon;
	public final ImageView pickedIcon;
	public final ImageView normalIcon;
	
	public BrokenTypeLayout(Context context) {
		this(context, null);
	}
	
	public BrokenTypeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BrokenTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Index 0 is the first attribute of the BrokenTypeLayout styleable; if it is unset,
		// getDrawable gives null and the content image starts empty.
		TypedArray array = context.obtainStyledAttributes(attrs, com.galreria.funny.firescreen.R.styleable.BrokenTypeLayout);
		Drawable src = array.getDrawable(0);
		array.recycle();
		
		FrameLayout.LayoutParams params;
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentIcon = new ImageView(context);
		contentIcon.setScaleType(ScaleType.FIT_CENTER);
		if (src!=null) {
			contentIcon.setImageDrawable(src);
		}
		addView(contentIcon, params);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		normalIcon = new ImageView(context);
		normalIcon.setImageResource(R.drawable.broken_type_normal);
		addView(normalIcon, params);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		pickedIcon = new ImageView(context);
		pickedIcon.setImageResource(R.drawable.broken_type_picked);
		addView(pickedIcon, params);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// Margins come from dimension resources and keep the badge inset from the corner.
		params.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_6);
		params.bottomMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_10);
		lockIcon = new ImageView(context);
		lockIcon.setImageResource(R.drawable.broken_type_lock);
		addView(lockIcon, params);
	}
	
	public void setImageResource(int resId) {
		contentIcon.setImageResource(resId);
	}
	
	public void setLocked(boolean locked) {
		// INVISIBLE rather than GONE keeps each view's space, so toggling does not change the
		// tile's size.
		lockIcon.setVisibility(locked ? VISIBLE : INVISIBLE);
	}
	
	public void setPicked(boolean picked) {
		pickedIcon.setVisibility(picked ? VISIBLE: INVISIBLE);
		normalIcon.setVisibility(picked ? INVISIBLE: VISIBLE);
	}
}
