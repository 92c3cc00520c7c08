/*
 * A vertical LinearLayout that stacks a PatternGroupLayout of group tabs above a PatternListLayout
 * of pattern cells. When a group is selected, onGroupSelected looks up that group's patterns in
 * PatternCatalog and loads them into the list. The remaining setters and getters forward to the
 * pattern list.
 */
package com.galreria.color.pattern;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galreria.colors.R;

import java.util.ArrayList;

import app.util.ResourceHelper;

public class PatternLayout extends LinearLayout implements PatternGroupLayout.PatternGroupListener {
    private final PatternGroupLayout groupLayout;
    private final PatternListLayout itemLayout;

    public PatternLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        // The listener is registered before any setupLayout call, so the first selection already
        // reaches onGroupSelected.
        groupLayout = new PatternGroupLayout(context);
        groupLayout.setListener(this);
        addView(groupLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        itemLayout = new PatternListLayout(context);
        // The list defaults to rectangular cells with a rounded corner.
        itemLayout.setShape(false);
        itemLayout.setRoundRadius(ResourceHelper.getDimensionPixelSize(R.dimen.space_8));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_20);
        addView(itemLayout, params);
    }

    /**
     * Only the tabs are filled here; the pattern list is filled through the selection callback
     * that setupLayout triggers.
     */
    public void setupLayout(ArrayList<PatternGroup> list) {
        groupLayout.setupLayout(list);
    }

    @Override
    public void onGroupSelected(PatternGroup group) {
        // An empty list leaves the previous patterns on screen, because PatternListLayout ignores
        // empty input.
        ArrayList<PatternItem> list = PatternCatalog.getItems(group.id);
        itemLayout.setupLayout(list);
    }

    public PatternListLayout getListLayout() {
        return itemLayout;
    }

    public void setListHeight(int height) {
        // Accepts -1 (MATCH_PARENT), -2 (WRAP_CONTENT) or a positive pixel height; 0 and values
        // below -2, such as -3, are ignored.
        if (height < -2 || height == 0) {
            return;
        }
        itemLayout.getLayoutParams().height = height;
        requestLayout();
    }

    /**
     * Overloads LinearLayout's int version and affects only the pattern list; the constructor's
     * call with an int sets this layout's own vertical stacking.
     */
    public void setOrientation(boolean horizontal) {
        itemLayout.setOrientation(horizontal);
    }

    public void setGapSize(int size) {
        itemLayout.setGapSize(size);
    }

    public void setSpanCount(int spanCount) {
        itemLayout.setSpanCount(spanCount);
    }

    public void setItemSize(int size) {
        itemLayout.setItemSize(size);
    }

    public void setRoundRadius(int radius) {
        itemLayout.setRoundRadius(radius);
    }

    public int getRoundRadius() {
        return itemLayout.getRoundRadius();
    }

    public int getGapSize() {
        return itemLayout.getGapSize();
    }

    public int getItemSize() {
        return itemLayout.getItemSize();
    }

    public void setEnableLock(boolean enableLock) {
        itemLayout.setEnableLock(enableLock);
    }

    public void setShape(boolean oval) {
        itemLayout.setShape(oval);
    }

    public void setListener(PatternItemListener listener) {
        itemLayout.setListener(listener);
    }
}
