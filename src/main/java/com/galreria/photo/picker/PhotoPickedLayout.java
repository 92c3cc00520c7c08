/*
 * Horizontal strip that rebuilds one tile per entry of a shared picked list each time refresh is
 * called. It does not track changes, so the owner must call refresh after changing the list. Tile
 * taps come back through onPickedItemClick, which passes the photo and the tile's position to the
 * listener. The strip itself never removes anything from the list.
 */
package com.galreria.photo.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.photo.PhotoItemListener;
import gallery.PhotoItem;

/**
 * Strip of the picked photos above the grid, one PhotoPickedItemLayout tile each. Tapping a tile
 * takes that pick back (PhotoItemListener.onPhotoUnchecked). Hidden while nothing is picked.
 */
public class PhotoPickedLayout extends HorizontalScrollView implements PhotoPickedItemLayout.PickedItemListener {
    public final LinearLayout container;
    public ArrayList<PhotoItem> pickedList = new ArrayList<>();
    public PhotoItemListener listener;
    public int thumbSize;

    public PhotoPickedLayout(Context context) {
        this(context, null);
    }

    public PhotoPickedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the container grow wider than the screen so that the scroll view
        // can scroll it.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(PhotoItemListener listener) {
        this.listener = listener;
    }

    /** The list is kept by reference, so refresh shows the owner's current picks. */
    public void setPickedList(ArrayList<PhotoItem> list) {
        pickedList = list;
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    public void refresh(boolean animate) {
        container.removeAllViews();
        // Without a set size, a tile is one sixth of the screen width; 1080 px gives 180, and a
        // gap of 180 / 16 = 11.
        int size = thumbSize > 0 ? thumbSize : getResources().getDisplayMetrics().widthPixels / 6;
        int gap = size / 16;
        for (PhotoItem item : pickedList) {
            PhotoPickedItemLayout tile = new PhotoPickedItemLayout(getContext());
            tile.setThumbSize(size);
            tile.setListener(this);
            tile.setupLayout(item);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(gap, gap, gap, gap);
            container.addView(tile, lp);
        }
        setVisibility(pickedList.isEmpty() ? GONE : VISIBLE);
        if (animate && !pickedList.isEmpty()) {
            // Posted so that the scroll runs after the new tiles are laid out, bringing the last
            // pick at the end into view.
            post(() -> fullScroll(FOCUS_RIGHT));
        }
    }

    @Override
    public void onPickedItemClick(PhotoPickedItemLayout item) {
        // Position among the tiles, which matches the index in pickedList because refresh adds the
        // tiles in list order.
        int index = container.indexOfChild(item);
        if (listener != null && item.getPhotoInfo() != null) {
            listener.onPhotoUnchecked(item.getPhotoInfo(), index);
        }
    }
}
