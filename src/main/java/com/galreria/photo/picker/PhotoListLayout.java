/*
 * A four-column grid of photo cells. The constructor sizes each square cell from the screen width
 * and one spacing unit, and derives thumbSize from that cell size through ImageDefaults.
 * setupLayout replaces the shown photos and refresh rebinds them; each bind hands one PhotoItem to
 * a PhotoItemLayout. listener and thumbSize are copied into a cell when it is created, so
 * setListener must be called before the first cells are built to reach them.
 */
package com.galreria.photo.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gallery.PhotoItem;
import decor.GridSpacingDecoration;
import app.photo.PhotoItemListener;
import app.util.ResourceHelper;
import view.ScreenSize;
import widget.ImageDefaults;

import com.galreria.media.R;

import java.util.ArrayList;

@SuppressLint("NotifyDataSetChanged")
public class PhotoListLayout extends RecyclerView
{
    public final ArrayList<PhotoItem> photos = new ArrayList<>();
    public final LayoutInflater inflater;
    public final PhotoAdapter adapter;
    public final int itemSize;
    public int thumbSize;

    public PhotoItemListener listener;

    public PhotoListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoListLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflater = LayoutInflater.from(context);

        adapter = new PhotoAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);

        int space = ResourceHelper.getDimensionPixelSize(R.dimen.space_1);
        // Each row has five gaps, the two edges plus three between four cells. With width 1080 and
        // space 2, (1080 - 10) / 4 = 267, the remainder dropped.
        itemSize = (ScreenSize.width - space * 5) / 4;

        // Uses the same column count of 4 and the same spacing as the itemSize sum above.
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(4);
        spacingDecoration.setSpacing(space);
        addItemDecoration(spacingDecoration);

        setAdapter(adapter);

        thumbSize = itemSize;
        // Starts from itemSize and is then adjusted by computeThumbSize.
        thumbSize = ImageDefaults.computeThumbSize(thumbSize);
    }

    public void setListener(PhotoItemListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        // Rebinds every cell from the current list without replacing it, so changed picked flags
        // or indexes show up.
        adapter.notifyDataSetChanged();
    }

    public void setupLayout(ArrayList<PhotoItem> data)
    {
        photos.clear();
        // Replaces the contents of the grid's own list; the list passed in is not kept.
        photos.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder
    {
        public final PhotoItemLayout item;
        public PhotoViewHolder(@NonNull View view) {
            super(view);
            // The cast holds because onCreateViewHolder always inflates photo_picker_item_layout
            // as a PhotoItemLayout.
            item = (PhotoItemLayout) view;
        }

        public void bind(PhotoItem info) {
            item.setupLayout(info);
        }
    }

    public int getThumbSize() {
        return thumbSize;
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder>
    {
        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            PhotoItemLayout item = (PhotoItemLayout) inflater.inflate(R.layout.photo_picker_item_layout, parent, false);
            // Fixed itemSize by itemSize params replace the inflated ones, so every cell is the
            // same square.
            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(itemSize, itemSize);
            item.setLayoutParams(mp);
            item.setListener(listener);
            item.setThumbSize(thumbSize);
            return new PhotoViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
            holder.bind(photos.get(position));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
