/*
 * Builds a rounded, colored tile from XML attributes, with a label at top-left and an icon at
 * bottom-right. In normal mode the view itself carries the rounded gradient and holds both
 * children. In picker mode an inner FrameLayout holds the fill and the children, while the outer
 * view gets padding and a stroke that shows only when the view is selected. The container field
 * records which view plays the tile role, and every later background update branches on
 * enablePicker to choose the outer or inner view.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.umeng.R;

import app.util.ResourceHelper;

public class BlockLayout extends FrameLayout {

  public int colorStart;
  public int colorEnd;
  public int cornerRadius;
  public boolean enablePicker;

  /**
   * Either this view or the inner frame, fixed in the constructor; setEnablePicker does not
   * rebuild it, so toggling modes later only changes which background the update methods replace.
   */
  public FrameLayout container;
  public final ImageView iconView;
  public final TextView labelView;

  public BlockLayout(Context context) {
    this(context, null);
  }

  public BlockLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BlockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    Drawable iconDrawable;
    String text;
    int fontColor;

    do {
      TypedArray array = context.obtainStyledAttributes(attrs,
          com.galreria.funny.firescreen.R.styleable.BlockLayout);
      // The end color defaults to the start color.
      iconDrawable = array.getDrawable(R.styleable.BlockLayout_blockIcon);
      text = array.getString(R.styleable.BlockLayout_blockText);
      colorStart = array.getColor(R.styleable.BlockLayout_blockBackground, 0xFFFFFFFF);
      colorEnd = array.getColor(R.styleable.BlockLayout_blockBackgroundEnd, colorStart);
      cornerRadius = array.getDimensionPixelSize(R.styleable.BlockLayout_blockCornerRadius,
          ResourceHelper.getDimensionPixelSize(R.dimen.space_8));
      fontColor = array.getColor(R.styleable.BlockLayout_blockTextColor, 0xffffffff);
      enablePicker = array.getBoolean(R.styleable.BlockLayout_blockPicker, false);
      array.recycle();

      container = this;
      // These wrap-content params are used only in picker mode, where they are widened so the
      // inner frame fills everything inside the padding.
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      if (enablePicker) {
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        container = new FrameLayout(context);
        addView(container, params);
      }
      Drawable containerDrawable = ResourceHelper.createRoundedDrawable(colorStart, colorEnd, cornerRadius);
      container.setBackground(containerDrawable);
      if (enablePicker) {
        int space6 = ResourceHelper.getDimensionPixelSize(R.dimen.space_6);
        // The outer background is a selection stroke in colorStart, so the selected state shows as
        // a ring around the inner tile, separated from it by the space_6 padding.
        Drawable background = createBackground(colorStart, cornerRadius);
        setBackground(background);
        setPadding(space6, space6, space6, space6);
      }
    } while (false);

    do {
      // init icon
      LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      iconParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      int space4 = ResourceHelper.getDimensionPixelSize(R.dimen.space_4);
      iconParams.rightMargin = iconParams.bottomMargin = space4;
      iconView = new ImageView(context);
      iconView.setImageDrawable(iconDrawable);
      // The icon is added before the label, so the label draws on top wherever the two overlap.
      container.addView(iconView, iconParams);
    } while (false);

    do {
      // init font
      labelView = new TextView(context);
      // Text size is set in pixels from space_16 and wraps to at most two lines; the color from
      // blockTextColor is the one left applied.
      labelView.setMaxLines(2);
      labelView.setTextColor(0xffffffff);
      labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          ResourceHelper.getDimensionPixelSize(R.dimen.space_16));
      labelView.setTextColor(fontColor);
      labelView.setText(text);
      LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      textParams.gravity = Gravity.TOP | Gravity.LEFT;
      textParams.leftMargin = textParams.rightMargin = ResourceHelper
          .getDimensionPixelSize(R.dimen.space_10);
      textParams.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_10);
      container.addView(labelView, textParams);
    } while (false);
  }

  /**
   * The radius grows by the stroke width space_2 (if space_2 is 4 px, a radius of 16 becomes 20).
   * The stroke takes strokeColor when state_selected is set and the fully transparent 0 otherwise,
   * because the empty state set matches every other state.
   */
  public final Drawable createBackground(int strokeColor, int cornerRadius) {
    int space2 = ResourceHelper.getDimensionPixelSize(R.dimen.space_2);
    cornerRadius += space2;
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(cornerRadius);
    drawable.setShape(GradientDrawable.RECTANGLE);
    int[][] attrs = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
    int[] colors = new int[]{strokeColor, 0};
    ColorStateList colorStateList = new ColorStateList(attrs, colors);
    drawable.setStroke(space2, colorStateList);
    return drawable;
  }

  /**
   * In picker mode only the outer stroke is rebuilt from colorStart; the inner fill keeps its
   * earlier colors even though colorEnd is stored.
   */
  public void updateBackground(int colorStart, int colorEnd) {
    this.colorStart = colorStart;
    this.colorEnd = colorEnd;
    if (enablePicker) {
      setBackground(createBackground(this.colorStart, cornerRadius));
    } else {
      container.setBackground(ResourceHelper
          .createRoundedDrawable(this.colorStart, this.colorEnd, cornerRadius));
    }
  }

  /**
   * Replaces the background of the same view the other update methods target, discarding its
   * current stroke or gradient.
   */
  public void setBlockBackground(int resId) {
    if (enablePicker) {
      setBackgroundResource(resId);
    } else {
      container.setBackgroundResource(resId);
    }
  }

  public void setCornerRadii(int cornerRadius) {
    this.cornerRadius = cornerRadius;
    if (enablePicker) {
      setBackground(createBackground(this.colorStart, cornerRadius));
    } else {
      container.setBackground(ResourceHelper
          .createRoundedDrawable(this.colorStart, this.colorEnd, cornerRadius));
    }
  }

  /**
   * Only one view's background is refreshed here; padding, the inner container and the other
   * view's background stay as they were.
   */
  public void setEnablePicker(boolean enablePicker) {
    this.enablePicker = enablePicker;
    if (enablePicker) {
      setBackground(createBackground(colorStart, cornerRadius));
    } else {
      container.setBackground(
          ResourceHelper.createRoundedDrawable(colorStart, colorEnd, cornerRadius));
    }
  }

  public void setIcon(int resId) {
    iconView.setImageResource(resId);
  }

  public void setText(int resId) {
    labelView.setText(resId);
  }

  public void setTextColor(int color) {
    labelView.setTextColor(color);
  }

  public void setTextSize(int size) {
    labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }
}
