/*
 * Two-column grid RecyclerView offering eight GradientDrawable orientations, each drawn as a
 * rounded swatch of the current gradient colors in that direction. setGradientInfo checks the item
 * matching the info's orientation without notifying anyone. A tap goes through selectOrientation,
 * which checks only that item and calls the OnOrientationChangeListener. Item size and corner
 * radius come from dimension resources in the constructor and are read when holders are created or
 * bound.
 */
package com.galreria.color.picker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.color.color.ColorView;
import com.galreria.colors.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.ResourceHelper;

import gradient.GradientInfo;

import decoration.GridSpacingDecoration;

/**
 * 渐变色方向选择
 */
public class OrientationLayout extends RecyclerView implements View.OnClickListener {

    public interface OnOrientationChangeListener {
        void onOrientationChanged(OrientationItem item);
    }

    /**
     * An inner class because bind reads the outer layout's roundRadius and gradientInfo.
     */
    public class OrientationItemHolder extends ViewHolder {
        public final ColorView colorView;

        public OrientationItemHolder(View layout) {
            super(layout);
            colorView = (ColorView) layout;
        }

        public void bind(OrientationItem item, View.OnClickListener listener) {
            colorView.setTag(item);
            colorView.setOnClickListener(listener);
            colorView.setEnableTransparentBg(true);
            colorView.setEnableStroke(true);
            colorView.setOval(false);
            colorView.setRoundRadius(roundRadius);
            colorView.setEnableChecked(item.enabled);
            // gradientInfo.colors is read at bind time, so a notify after setGradientInfo redraws
            // every swatch with the new colors.
            colorView.setColors(item.orientation, gradientInfo.colors);
        }
    }

    public class OrientationAdapter extends RecyclerView.Adapter<OrientationItemHolder> {
        @NonNull
        @Override
        public OrientationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //方向项
            View layout = new ColorView(getContext());
            // itemSize is read only here, when a holder is created.
            layout.setLayoutParams(new MarginLayoutParams(itemSize, itemSize));
            return new OrientationItemHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull OrientationItemHolder holder, int position) {
            holder.bind(items.get(position), OrientationLayout.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public final ArrayList<OrientationItem> items = new ArrayList<>();
    public final OrientationAdapter adapter;
    public int itemSize;
    public int roundRadius;
    /**
     * Starts as a new object so bind has something to read before setGradientInfo is first called.
     */
    public GradientInfo gradientInfo = new GradientInfo();
    public OnOrientationChangeListener listener;

    public OrientationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrientationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_30);
        roundRadius = ResourceHelper.getDimensionPixelSize(R.dimen.space_4);
        // GridLayoutManager extends LinearLayoutManager; two spans with vertical scrolling lay the
        // eight items out as four rows of two.
        LinearLayoutManager llm = new GridLayoutManager(context, 2);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(llm);
        int spacing = ResourceHelper.getDimensionPixelSize(R.dimen.space_10);
        // The span count of 2 must match the grid's, so spacing is applied per column correctly.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2);
        itemDecoration.setSpacing(spacing);
        addItemDecoration(itemDecoration);
        adapter = new OrientationAdapter();
        setAdapter(adapter);
        loadOrientations();
    }

    public final void addOrientation(GradientDrawable.Orientation orientation) {
        OrientationItem item = new OrientationItem();
        item.orientation = orientation;
        items.add(item);
    }

    /**
     * Clears every flag, then sets the tapped one, so only that item stays checked.
     */
    public final void selectOrientation(OrientationItem item) {
        Iterator<OrientationItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            OrientationItem child = iterator.next();
            child.enabled = false;
        }
        item.enabled = true;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onOrientationChanged(item);
        }
    }

    /**
     * This order fixes grid positions; for example, LEFT_RIGHT sits at the left of the first row
     * and RIGHT_LEFT at its right.
     */
    public final void loadOrientations() {
        items.clear();
        addOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        addOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        addOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        addOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        addOrientation(GradientDrawable.Orientation.TL_BR);
        addOrientation(GradientDrawable.Orientation.BR_TL);
        addOrientation(GradientDrawable.Orientation.BL_TR);
        addOrientation(GradientDrawable.Orientation.TR_BL);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof OrientationItem) {
            OrientationItem item = (OrientationItem) tag;
            selectOrientation(item);
        }
    }

    /**
     * Enum constants compare by ==; an orientation not among the eight leaves no item checked.
     */
    public void setGradientInfo(GradientInfo gradientInfo) {
        this.gradientInfo = gradientInfo;
        GradientDrawable.Orientation selectedOrientation = gradientInfo.orientation;
        Iterator<OrientationItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            OrientationItem child = iterator.next();
            child.enabled = child.orientation == selectedOrientation;
        }
        // The listener is not called here, so syncing from outside does not trigger
        // onOrientationChanged.
        adapter.notifyDataSetChanged();
    }

    /**
     * Affects only holders created after this call.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setListener(OnOrientationChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Read in bind, so existing swatches change only when they are bound again.
     */
    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

}
