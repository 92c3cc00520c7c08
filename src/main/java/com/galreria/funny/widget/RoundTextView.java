/*
 * A single-line AppCompatTextView whose background is a rounded drawable built once in the
 * constructor from three XML attributes.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galreria.umeng.R;

import app.util.ResourceHelper;

public class RoundTextView extends AppCompatTextView {

  public RoundTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The stroke and fill colors are white by default, the radius is space_2 by default. The text is
   * always single-line.
   */
  public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    int strokeColor;
    int fillColor;
    int radius;
    do {
      TypedArray array = context.obtainStyledAttributes(attrs,
          com.galreria.funny.firescreen.R.styleable.RoundTextView);
      // These values are read only here and kept in no field, so changing the look later means
      // setting a new background directly.
      strokeColor = array.getColor(R.styleable.RoundTextView_roundBorderColor, 0xffffffff);
      fillColor = array.getColor(R.styleable.RoundTextView_roundFillColor, 0xffffffff);
      radius = array.getDimensionPixelSize(R.styleable.RoundTextView_roundRadius,
          ResourceHelper.getDimensionPixelSize(R.dimen.space_2));
      array.recycle();
    } while (false);

    do {
      setSingleLine();
      // createRoundedDrawable receives strokeColor and fillColor as its first two arguments, the
      // same positions BlockLayout fills with its start and end colors.
      setBackground(ResourceHelper.createRoundedDrawable(strokeColor, fillColor, radius));
    } while (false);
  }

}
