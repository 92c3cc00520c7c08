/*
 * Abstract RecyclerView base for colour lists that holds item size, corner radius, gap, column
 * count and shape settings and exposes them through getters. applyLayout installs either a
 * horizontal linear list or a vertical grid. Setters that change geometry (gap, item size,
 * orientation, span) call applyLayout and then refresh the adapter, while radius and shape only
 * refresh. Each setter returns early when the value is unchanged, which avoids needless rebuilds.
 */
package com.galreria.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.colors.R;

import host.ColorLayoutHost;

import app.util.ResourceHelper;

import recycler.RecyclerHelper;
import decoration.GridSpacingDecoration;
import decoration.SpaceItemDecoration;

@SuppressLint("NotifyDataSetChanged")
public abstract class ListLayout extends RecyclerView implements View.OnClickListener,
        ColorLayoutHost.ColorSelectCallback {
    /**
     * Defaults: sizes come from dimension resources, spanCount is 6 and the list starts
     * horizontal.
     */
    public int itemSize, roundRadius, gapSize, spanCount;
    public boolean horizontal = true, oval, interceptPicker = false;

    public void refreshAdapter() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public boolean enableLock = true;

    /**
     * Returns false regardless of the interceptPicker flag.
     */
    @Override
    public boolean shouldIntercept() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public ListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No layout manager is installed here; the list has none until applyLayout or a geometry
     * setter runs.
     */
    public ListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemSize = ResourceHelper.getDimensionPixelSize(R.dimen.color_item_size);
        roundRadius = ResourceHelper.getDimensionPixelSize(R.dimen.space_8);
        gapSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_10);
        spanCount = 6;
    }

    /**
     * When horizontal is true, this builds a horizontal linear list with gapSize spacing.
     * Otherwise it builds a vertical grid of spanCount columns with uniform spacing.
     */
    public void applyLayout() {
        RecyclerHelper.configure(this);
        if (horizontal) {
            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(RecyclerView.HORIZONTAL);
            setLayoutManager(lm);
            addItemDecoration(new SpaceItemDecoration(gapSize));
        } else {
            // GridLayoutManager extends LinearLayoutManager, so the same variable type serves both
            // branches.
            LinearLayoutManager lm = new GridLayoutManager(getContext(), spanCount);
            lm.setOrientation(RecyclerView.VERTICAL);
            setLayoutManager(lm);
            GridSpacingDecoration gd = new GridSpacingDecoration(spanCount);
            gd.setSpacing(gapSize);
            addItemDecoration(gd);
        }
    }

    public int getGapSize() {
        return gapSize;
    }

    public int getItemSize() {
        return itemSize;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setEnableLock(boolean lock) {
        enableLock = lock;
    }

    public void setGapSize(int gapSize) {
        if (this.gapSize == gapSize)
            return;
        this.gapSize = gapSize;
        applyLayout();
        refreshAdapter();
    }

    public void setInterceptPicker(boolean intercept) {
        interceptPicker = intercept;
    }

    public void setItemSize(int itemSize) {
        if (this.itemSize == itemSize)
            return;
        this.itemSize = itemSize;
        applyLayout();
        refreshAdapter();
    }

    public void setOrientation(boolean horizontal) {
        if (this.horizontal == horizontal)
            return;
        this.horizontal = horizontal;
        applyLayout();
        refreshAdapter();
    }

    /**
     * Radius and shape do not change layout geometry, so only the items are redrawn.
     */
    public void setRoundRadius(int radius) {
        if (this.roundRadius == radius)
            return;
        this.roundRadius = radius;
        refreshAdapter();
    }

    public void setShape(boolean oval) {
        if (this.oval == oval)
            return;
        this.oval = oval;
        refreshAdapter();
    }

    public void setSpanCount(int spanCount) {
        if (this.spanCount == spanCount)
            return;
        this.spanCount = spanCount;
        applyLayout();
        refreshAdapter();
    }
}
