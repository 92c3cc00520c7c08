/*
 * Shows albums as a vertical scrolling list and reports taps on rows. setAlbumList copies the
 * given albums into this view's own list and refreshes the adapter; setPickedAlbum then rewrites
 * each album's picked flag and schedules a scroll to the match. Every row view uses this list as
 * its click listener, and bind stores the row's PhotoItem in the row's tag, which onClick reads
 * back to call onAlbumSelected. thumbSize must be set before rows are created, because each holder
 * copies it at creation.
 */
package com.galreria.photo.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gallery.PhotoItem;
import app.photo.PickerStateListener;
import scroll.ViewScroller;
import widget.ImageDefaults;

import com.galreria.media.R;

import image.ImageRequest;

import java.util.ArrayList;

/**
 * Vertical list of albums. Tapping a row reports the PhotoItem stored in that row's tag.
 */
public class PhotoAlbumListLayout extends RecyclerView implements View.OnClickListener
{
    /**
     * This view's own copy of the albums; changes made later to the list passed to setAlbumList do
     * not reach it.
     */
    public final ArrayList<PhotoItem> albums = new ArrayList<>();
    public final LayoutInflater inflater;
    public final AlbumAdapter adapter;
    public PickerStateListener listener;
    public int thumbSize;

    public PhotoAlbumListLayout(Context context) {
        this(context, null);
    }

    public PhotoAlbumListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoAlbumListLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        adapter = new AlbumAdapter();
        setAdapter(adapter);
    }

    public void setListener(PickerStateListener listener) {
        this.listener = listener;
    }

    public void setAlbumList(ArrayList<PhotoItem> data)
    {
        albums.clear();
        albums.addAll(data);
        // Rebinds every row, so picked marks and counts come from the new contents.
        adapter.notifyDataSetChanged();
    }

    private void scrollToIndex(int index) {
        ViewScroller.scrollToPosition(this, index);
    }

    public void setPickedAlbum(String albumId)
    {
        // Stays 0 when no album matches, so the scroll then goes to the first row.
        int pickedIndex = 0;
        PhotoItem album;
        for (int i = 0; i < albums.size(); i++) {
            album = albums.get(i);
            // Ids are matched ignoring case. Every album's flag is rewritten, so an album picked
            // before is cleared unless it matches again; if several match, the last one's index is
            // used.
            album.setPicked(albumId.equalsIgnoreCase(album.albumId));
            if (album.isPicked()) {
                pickedIndex = i;
            }
        }
        // scroll to the picked album after a short delay
        final int index = pickedIndex;
        // The scroll runs 100 ms later on the view's message queue, with the index captured in a
        // final local for the lambda.
        postDelayed(() -> scrollToIndex(index), 100);
    }

    @Override
    public void onClick(View v)
    {
        Object o = v.getTag();
        // A row with no tag yet, or with a tag of another type, is ignored.
        if (o instanceof PhotoItem)
        {
            if (listener != null) {
                listener.onAlbumSelected((PhotoItem)o);
            }
        }
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        public TextView title;
        public TextView size;
        public ImageView pickedMark;
        /**
         * Copied from the list when the holder is built; a later setThumbSize on the list only
         * affects holders made after it.
         */
        public int thumbSize;

        public AlbumViewHolder(View view)
        {
            super(view);
            image = view.findViewById(R.id.photo_album_image);
            title = view.findViewById(R.id.photo_album_title);
            size = view.findViewById(R.id.photo_album_size);
            pickedMark = view.findViewById(R.id.photo_album_picked_mark);
        }

        public void setThumbSize(int thumbSize) {
            this.thumbSize = thumbSize;
        }

        public void bind(PhotoItem info)
        {
            itemView.setTag(info);
            // INVISIBLE rather than GONE keeps the mark's space in the row whether or not the
            // album is picked.
            if (info.isPicked()) {
                pickedMark.setVisibility(VISIBLE);
            } else {
                pickedMark.setVisibility(INVISIBLE);
            }

            title.setText(info.albumName);
            // Shows the plain count, so 42 becomes "42".
            size.setText(String.valueOf(info.count));

            ImageRequest.ofSized(info.uri, thumbSize, thumbSize).setMemoryCache(true).setCenterCrop(false)
                    .setPlaceholder(ImageDefaults.getPlaceholder()).into(image);
        }
    }

    public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder>
    {
        @NonNull
        @Override
        public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.photo_picker_album_item_layout, parent, false);
            // All rows share one listener, the outer list, which tells them apart by tag.
            view.setOnClickListener(PhotoAlbumListLayout.this);
            AlbumViewHolder holder = new AlbumViewHolder(view);
            holder.setThumbSize(thumbSize);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
            holder.bind(albums.get(position));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }
}
