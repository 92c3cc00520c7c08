/*
 * An AppCompatImageView carrying a public float aspect, 0 by default, that setAspect overwrites;
 * sizing and drawing are left to the base class.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectImageView extends AppCompatImageView {

  public float aspect = 0;

  public AspectImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AspectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setAspect(float aspect) {
    this.aspect = aspect;
  }
}
