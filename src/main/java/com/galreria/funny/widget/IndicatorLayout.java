/*
 * Shows a horizontal row of indicator images. setupIndicator creates count of them with the first
 * one marked on, and setIndicated later switches which one uses the selected drawable.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galreria.umeng.R;

import app.util.ResourceHelper;

public class IndicatorLayout extends LinearLayout {

  public int indicatedIndex = 0;
  public Drawable selectedDrawable;
  public Drawable unselectedDrawable;

  public IndicatorLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(HORIZONTAL);
    selectedDrawable = ResourceHelper.getDrawable(R.drawable.ic_indicator_on);
    unselectedDrawable = ResourceHelper.getDrawable(R.drawable.ic_indicator_off);
  }

  /**
   * The index is stored even when out of range, but the images change only when it is below the
   * child count; every child must be an ImageView because of the cast.
   */
  public void setIndicated(int index) {
    this.indicatedIndex = index;
    int childCount = getChildCount();
    if (childCount <= index) {
      return;
    }
    for (int i = 0; i < childCount; i++) {
      ImageView child = (ImageView) getChildAt(i);
      if (i == index) {
        child.setImageDrawable(selectedDrawable);
      } else {
        child.setImageDrawable(unselectedDrawable);
      }
    }
  }

  public void setupIndicator(int count) {
    // A count of 0 or less returns before removeAllViews, leaving existing indicators in place;
    // otherwise all children are replaced, and each indicator after the first sits space_4 from
    // its left neighbour.
    if (count <= 0) {
      return;
    }
    removeAllViews();
    int space4 = ResourceHelper.getDimensionPixelSize(R.dimen.space_4);
    for (int i = 0; i < count; i++) {
      ImageView imageView = new ImageView(getContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      if (i == 0) {
        imageView.setImageResource(R.drawable.ic_indicator_on);
      } else {
        imageView.setImageResource(R.drawable.ic_indicator_off);
        params.leftMargin = space4;
      }
      addView(imageView, params);
    }
  }
}
