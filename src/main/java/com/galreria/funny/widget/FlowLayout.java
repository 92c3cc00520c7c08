/*
 * Arranges children in rows in one of two ways. By default a row wraps when the next child would
 * pass the width inside the padding. When columnNumber is above 0, each row holds exactly
 * columnNumber children spread across the width. onMeasure computes the size from child sizes plus
 * margins, and onLayout rebuilds the shared rows and rowHeights lists on each pass before
 * positioning children from them.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

  // 记录每个item View，一维是每一行，二维是每一行的item View
  public final List<List<View>> rows = new ArrayList<>();
  // 记录每一行的行高
  public final List<Integer> rowHeights = new ArrayList<>();
  /**
   * 0 or less selects width-based wrapping; a positive value is the fixed number of children per
   * row.
   */
  public int columnNumber = 0;

  public FlowLayout(Context context) {
    this(context, null);
  }

  public FlowLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Adds up widths plus horizontal margins of visible items. For a short row it then adds one copy
   * of the last visible item's width per missing column, so spacing is computed as if the row were
   * full. Example: with 3 columns, a row holding one 100 px item counts as 300.
   */
  public final int rowWidth(List<View> items) {
    int rowWidth = 0;
    int lastItemWidth = 0;
    for (int i = 0; i < items.size(); i++) {
      View child = items.get(i);
      if (child.getVisibility() != GONE) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        lastItemWidth =
            child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        rowWidth += lastItemWidth;
      }
    }
    int suffix = columnNumber - items.size();
    if (suffix > 0) {
      rowWidth += suffix * lastItemWidth;
    }
    return rowWidth;
  }

  public final void layoutByColumns() {
    List<View> items = new ArrayList<>();
    int rowHeight = 0;
    // 调整子元素位置，记录rows和rowHeight
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      MarginLayoutParams layoutParams =
          (MarginLayoutParams) child.getLayoutParams();

      int childHeight = child.getMeasuredHeight();
      // Rows start at every columnNumber-th index, GONE children included. A row's height is
      // stored only when the next row begins, and the last row's height is stored after the loop.
      if ((i % columnNumber) == 0) { // 换行了
        items = new ArrayList<>();
        rows.add(items);

        if (i != 0) {
          rowHeights.add(rowHeight);
        }
        rowHeight = layoutParams.topMargin + childHeight +
            layoutParams.bottomMargin;
      }
      rowHeight = Math.max(rowHeight, childHeight +
          layoutParams.topMargin + layoutParams.bottomMargin);
      items.add(child);
    }
    rowHeights.add(rowHeight);

    // total position
    int left = getPaddingLeft();
    int top = getPaddingTop();
    int right = getWidth();

    // 设置子元素位置
    int rows = this.rows.size();
    for (int i = 0; i < rows; i++) {
      items = this.rows.get(i);
      rowHeight = rowHeights.get(i);
      int width = rowWidth(items);
      // Leftover width becomes the gap between columns. With 3 columns, inner width 320 and row
      // width 260, space is 60, so each child is followed by a 30 px step. With one column the
      // step comes after the only child and does not move it, and no gap is added when the row is
      // already too wide.
      int space = right - getPaddingLeft() - getPaddingRight() - width;
      int step = 0;
      if (space > 0) {
        if ((columnNumber - 1) > 0) {
          step = (space / (columnNumber - 1));
        } else {
          step = space / 2;
        }
      }
      for (int j = 0; j < items.size(); j++) {
        View child = items.get(j);
        if (child.getVisibility() != GONE) {
          MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
          int lc = left + lp.leftMargin;
          int tc = top + lp.topMargin;
          int rc = lc + child.getMeasuredWidth();
          int bc = tc + child.getMeasuredHeight();
          child.layout(lc, tc, rc, bc);
          left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + step;
        }
      }
      left = getPaddingLeft();
      top += rowHeight;
    }
  }

  public final void layoutByWidth() {
    // total position
    int left = getPaddingLeft();
    int top = getPaddingTop();
    int right = getWidth();

    // init values
    int itemListWidth = 0;
    int itemListHeight = 0;
    List<View> items = new ArrayList<>();

    // 调整子元素位置，记录rows和rowHeight
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      MarginLayoutParams layoutParams =
          (MarginLayoutParams) child.getLayoutParams();

      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();

      // A new row begins when this child plus its margins would pass the inner width; if the first
      // child is already too wide, an empty row of height 0 is recorded ahead of it.
      if (childWidth + itemListWidth + layoutParams.leftMargin +
          layoutParams.rightMargin > (right - getPaddingLeft() - getPaddingRight())) {
        rowHeights.add(itemListHeight);
        rows.add(items);

        itemListWidth = 0;
        itemListHeight = layoutParams.topMargin + childHeight +
            layoutParams.bottomMargin;
        items = new ArrayList<>();
      }
      itemListWidth += childWidth + layoutParams.leftMargin + layoutParams.rightMargin;
      itemListHeight = Math.max(itemListHeight, childHeight +
          layoutParams.topMargin + layoutParams.bottomMargin);
      items.add(child);
    }
    // The row being built is always closed after the loop, so with no children one empty row is
    // stored.
    rowHeights.add(itemListHeight);
    rows.add(items);

    // 设置子元素位置
    int rows = this.rows.size();
    for (int i = 0; i < rows; i++) {
      items = this.rows.get(i);
      itemListHeight = rowHeights.get(i);
      for (int j = 0; j < items.size(); j++) {
        View child = items.get(j);
        if (child.getVisibility() != GONE) {
          MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
          int lc = left + lp.leftMargin;
          int tc = top + lp.topMargin;
          int rc = lc + child.getMeasuredWidth();
          int bc = tc + child.getMeasuredHeight();
          child.layout(lc, tc, rc, bc);
          // Rows are packed to the left with no extra spacing, unlike column mode.
          left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
      }
      left = getPaddingLeft();
      top += itemListHeight;
    }
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  /**
   * 设置每一个child的位置
   */
  @Override
  public void onLayout(boolean changed, int l, int t,
      int r, int b) {
    // Both layout methods append to these lists, so they are cleared first; without this, rows
    // from earlier passes would pile up.
    rows.clear();
    rowHeights.clear();
    boolean columnMode = columnNumber > 0;
    if (!columnMode) {
      layoutByWidth();
    } else {
      layoutByColumns();
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
    int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
    int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
    int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

    int childCount = getChildCount();
    int columnMode = columnNumber > 0 ? 1 : 0;

    int totalWidth = 0;
    int totalHeight = 0;
    int lineItemsWidth = 0;
    int lineHeight = 0;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      // Every child is measured, GONE ones included, and counted with its margins in the computed
      // size.
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
      int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
      int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

      if (columnMode == 0) {
        // Same wrapping rule as layoutByWidth. With inner width 300 and children 120, 120 and 120
        // wide, the rows are 240 and 120, so totalWidth is 240 and totalHeight is the sum of both
        // row heights.
        if ((lineItemsWidth + childWidth) > (sizeWidth - getPaddingLeft() - getPaddingRight())) {
          totalWidth = Math.max(totalWidth, lineItemsWidth);
          totalHeight += lineHeight;
          lineItemsWidth = childWidth;
          lineHeight = childHeight;
        } else {
          lineItemsWidth += childWidth;
          lineHeight = Math.max(lineHeight, childHeight);
        }
        if (i == (childCount - 1)) {
          totalWidth = Math.max(lineItemsWidth, totalWidth);
          totalHeight += lineHeight;
        }
      } else {
        // At index 0 this adds the starting zero width and height, so only real rows contribute.
        if ((i % columnNumber) == 0) {
          totalWidth = Math.max(totalWidth, lineItemsWidth);
          totalHeight += lineHeight;
          lineItemsWidth = childWidth;
          lineHeight = childHeight;
        } else {
          lineItemsWidth += childWidth;
          lineHeight = Math.max(lineHeight, childHeight);
        }
        if (i == (childCount - 1)) {
          totalWidth = Math.max(lineItemsWidth, totalWidth);
          totalHeight += lineHeight;
        }
      }
    }

    int width = sizeWidth;
    int height = sizeHeight;
    // With an EXACTLY spec the given size is used; otherwise the content size plus padding is used
    // as is, with no clamp to an AT_MOST limit.
    if (modeWidth != MeasureSpec.EXACTLY) {
      width = totalWidth + getPaddingLeft() + getPaddingRight();
    }
    if (modeHeight != MeasureSpec.EXACTLY) {
      height = totalHeight + getPaddingTop() + getPaddingBottom();
    }

    setMeasuredDimension(width, height);
  }

  public void setColumnNumber(int number) {
    this.columnNumber = number;
  }
}
