/*
 * Shows a four-column, vertically scrolling grid of square photo thumbnails and reports taps on
 * them. setPhotos copies the given items into the view's own list, and the inner adapter binds
 * each one through a holder. The holder marks selection, loads the image from the BitmapCache set
 * by setCacheHelper, and routes clicks on its mask back to this view's onClick, which passes the
 * tagged PhotoItem to the ItemClickListener. SpacingDecoration spreads the leftover width between
 * the cells. The cache must be set before any item with a non-empty path is bound, because bind
 * calls it without a null check.
 */
package com.galreria.photo.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galreria.framework.R;
import com.galreria.util.BitmapCache;
import com.galreria.util.ResourceUtils;
import com.galreria.util.ScreenSize;
import util.StringUtils;

import java.util.ArrayList;

public class PhotoRecycleView extends RecyclerView implements View.OnClickListener {

    private PhotoAdapter adapter;
    /**
     * The view keeps its own list: setPhotos replaces these contents rather than keeping the
     * caller's list, so later edits to that list only show after another setPhotos.
     */
    private ArrayList<PhotoItem> photos = new ArrayList<>();
    private BitmapCache cacheHelper;
    private LayoutInflater inflater;
    /**
     * Side of each square cell in pixels, used both for the item layout params and as the
     * requested bitmap size.
     */
    private int itemSize;
    private ItemClickListener listener;

    public PhotoRecycleView(Context context) {
        this(context, null);
    }

    public PhotoRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        adapter = new PhotoAdapter();
        // The span count 4 must stay in step with the column math below and with the position % 4
        // in SpacingDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        int spacing = ResourceUtils.getDimen(R.dimen.space_2);
        // Four columns with five gaps across the screen width
        itemSize = (ScreenSize.screenWidth - spacing * 5) / 4;
        // This is the space each cell leaves inside its quarter of the screen. With a 1080 pixel
        // width and spacing 8, itemSize is (1080 - 40) / 4 = 260 and itemWidth is 270 - 260 = 10,
        // which SpacingDecoration splits into left and right offsets.
        int itemWidth = ScreenSize.screenWidth / 4 - itemSize;
        addItemDecoration(new SpacingDecoration(itemWidth, spacing));
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setPhotos(ArrayList<PhotoItem> items) {
        photos.clear();
        photos.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setCacheHelper(BitmapCache cacheHelper) {
        this.cacheHelper = cacheHelper;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Only views whose tag is a PhotoItem, as set on the mask in bind, reach the listener, and
     * clicks are dropped while no listener is set.
     */
    @Override public void onClick(View view) {
        Object object = view.getTag();
        if (!(object instanceof PhotoItem)) {
            return;
        }

        if (listener != null) {
            listener.onItemClick((PhotoItem)object);
        }
    }

    public static interface ItemClickListener {
        void onItemClick(PhotoItem item);
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        @Override public int getItemCount() {
            return photos.size();
        }

        @Override public void onBindViewHolder(PhotoViewHolder holder, int position) {
            holder.bind(photos.get(position), PhotoRecycleView.this);
        }

        @Override public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.photo_picker_item_layout, parent, false);
            // This fixed square size replaces whatever the layout declares, so every cell is
            // itemSize by itemSize.
            MarginLayoutParams params = new MarginLayoutParams(itemSize, itemSize);
            view.setLayoutParams(params);
            return new PhotoViewHolder(view);
        }
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private PhotoItem photo;
        private ImageView photoView;
        private View checkedView;
        private View maskView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_picker_item_photo);
            checkedView = itemView.findViewById(R.id.photo_picker_item_checked);
            maskView = itemView.findViewById(R.id.photo_picker_item_mask);
            // The mask is transparent normally and shows the mask colour with the selected overlay
            // in the selected state, which bind sets from photo.selected.
            maskView.setBackground(ResourceUtils.createStateBackground(Color.TRANSPARENT,
                    ResourceUtils.getColor(R.color.mask_color), BitmapCache.getSelectedOverlay()));
        }

        public void bind(PhotoItem photo, View.OnClickListener listener) {
            // Kept so the async callback can tell whether this holder still shows the same photo.
            this.photo = photo;
            maskView.setTag(photo);
            maskView.setOnClickListener(listener);
            maskView.setSelected(photo.selected);
            checkedView.setVisibility(photo.selected ? View.VISIBLE : View.GONE);
            String path = photo.path;
            if (StringUtils.isEmpty(path)) {
                photoView.setImageDrawable(BitmapCache.getDefaultDrawable());
            } else {
                // A null return means no bitmap is ready yet, so the placeholder shows until the
                // callback delivers one for the same path.
                Bitmap bitmap = cacheHelper.loadBitmap(path, itemSize, new BitmapCache.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, String path) {
                        // The holder may have been rebound to another photo meanwhile
                        boolean samePath = path != null && path.equals(PhotoViewHolder.this.photo.path);
                        if (bitmap != null && samePath) {
                            photoView.setImageBitmap(bitmap);
                        }
                    }
                });
                if (bitmap == null) {
                    photoView.setImageDrawable(BitmapCache.getDefaultDrawable());
                }
            }
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int itemWidth;
        private int spacing;

        public SpacingDecoration(int itemWidth, int spacing) {
            this.itemWidth = itemWidth;
            this.spacing = spacing;
        }

        /**
         * For every column, left + right equals itemWidth. With spacing 8 and itemWidth 10,
         * columns get (8,2), (6,4), (4,6) and (2,8). The outer edges always get the full spacing.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // n is the column index, 0 to 3; the last two branches handle columns 1 and 2.
            int position = parent.getChildAdapterPosition(view);
            int n = position % 4;
            if (n == 0) {
                outRect.left = spacing;
                outRect.right = itemWidth - outRect.left;
            } else if (n == 3) {
                outRect.right = spacing;
                outRect.left = itemWidth - outRect.right;
            } else if (n % 2 == 1) {
                outRect.left = 2 * spacing - itemWidth;
                outRect.right = itemWidth - outRect.left;
            } else {
                outRect.left = 3 * spacing - 2 * itemWidth;
                outRect.right = itemWidth - outRect.left;
            }
            // Each cell gets spacing below it, which forms the gap between rows.
            outRect.bottom = spacing;
        }
    }
}
