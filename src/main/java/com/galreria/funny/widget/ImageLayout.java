/*
 * Stacks four children in a FrameLayout over a corner background: a rounded mask filling the view,
 * a centered icon from the imageIcon attribute, a selection mark at top-right and a lock icon at
 * bottom-right. Picked and locked state exist only as child visibility: setPicked toggles the mask
 * and the mark together, setLocked toggles the lock, and isLocked reads it back. Children are
 * added in that order, so later ones draw above earlier ones.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galreria.umeng.R;

import app.util.ResourceHelper;

/**
 * 带锁图标的ImageView
 */
public class ImageLayout extends FrameLayout {

  public final View pickedMask;
  public final ImageView iconView;
  public final ImageView pickedMark;
  public final ImageView lockIcon;

  public ImageLayout(Context context) {
    this(context, null);
  }

  public ImageLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Creates a new drawable on each call, with corners of space_4 and a fill parsed from a hex
   * color string.
   */
  public final GradientDrawable createMaskDrawable() {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(ResourceHelper.getDimensionPixelSize(R.dimen.space_4));
    drawable.setColor(Color.parseColor("#19000000"));
    return drawable;
  }

  public ImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Drawable icon;
    do {
      TypedArray array = context.obtainStyledAttributes(attrs,
          com.galreria.funny.firescreen.R.styleable.ImageLayout);
      // The icon drawable is the only attribute read; when it is absent the icon is left empty.
      icon = array.getDrawable(R.styleable.ImageLayout_imageIcon);
      array.recycle();

      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      pickedMask = new View(context);
      // INVISIBLE rather than GONE, so the FrameLayout keeps measuring the mask even while it is
      // hidden.
      pickedMask.setVisibility(INVISIBLE);
      pickedMask.setMinimumHeight(ResourceHelper.getDimensionPixelSize(R.dimen.space_82));
      pickedMask.setBackground(createMaskDrawable());
      addView(pickedMask, params);
    } while (false);

    do {
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      iconView = new ImageView(context);
      // FIT_CENTER scales the icon to fit inside the view without cropping and keeps its aspect
      // ratio; setIconAdjustBounds can also make the view itself follow that ratio.
      iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      iconView.setImageDrawable(icon);
      addView(iconView, params);
    } while (false);

    do {
      pickedMark = new ImageView(context);
      pickedMark.setImageResource(R.drawable.ic_dialog_selected);
      // Starts hidden; setPicked shows it together with the mask.
      pickedMark.setVisibility(INVISIBLE);
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.RIGHT | Gravity.TOP;
      params.topMargin = params.rightMargin =
          ResourceHelper.getDimensionPixelSize(R.dimen.space_5);
      addView(pickedMark, params);
    } while (false);

    do {
      lockIcon = new ImageView(context);
      lockIcon.setImageResource(R.drawable.ic_lock_white_16dp);
      // Starts hidden, so a new item reports isLocked() as false until setLocked(true).
      lockIcon.setVisibility(INVISIBLE);
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
      params.bottomMargin = params.rightMargin =
          ResourceHelper.getDimensionPixelSize(R.dimen.space_5);
      addView(lockIcon, params);
    } while (false);

    // The background draws beneath all four children.
    setBackgroundResource(R.drawable.ic_corner);
  }

  /**
   * Lock state is not stored separately but read from the lock icon, so changing that icon's
   * visibility anywhere changes the result.
   */
  public boolean isLocked() {
    return lockIcon.getVisibility() == VISIBLE;
  }

  public void setIcon(int resId) {
    iconView.setImageResource(resId);
  }

  public void setIcon(Drawable drawable) {
    iconView.setImageDrawable(drawable);
  }

  public void setIconAdjustBounds(boolean adjustBounds) {
    iconView.setAdjustViewBounds(adjustBounds);
  }

  public void setLocked(boolean locked) {
    lockIcon.setVisibility(locked ? VISIBLE : INVISIBLE);
  }

  public void setPicked(boolean picked) {
    pickedMask.setVisibility(picked ? VISIBLE : INVISIBLE);
    pickedMark.setVisibility(picked ? VISIBLE : INVISIBLE);
  }
}
