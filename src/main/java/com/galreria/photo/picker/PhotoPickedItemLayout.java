/*
 * A tile for one picked photo, built in code rather than inflated: the photo fills it, a delete
 * icon sits at the bottom right, and a one-pixel border is drawn over both. setupLayout stores the
 * PhotoItem and loads its thumbnail at thumbSize, which must be set first since it starts at 0.
 * Taps on the photo and on the delete icon both send the whole tile to PickedItemListener, which
 * can read the photo back through getPhotoInfo.
 */
package com.galreria.photo.picker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import gallery.PhotoItem;
import app.util.ResourceHelper;
import widget.ImageDefaults;

import com.galreria.media.R;
import com.galreria.widget.AlphaImageView;

import image.ImageRequest;

public class PhotoPickedItemLayout extends FrameLayout implements View.OnClickListener
{
    public final AlphaImageView photoView;
    public final AlphaImageView deleteButton;
    public int thumbSize;
    public PickedItemListener listener;
    public PhotoItem photo;

    public PhotoPickedItemLayout(Context context) {
        this(context, null);
    }

    public PhotoPickedItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPickedItemLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        photoView = new AlphaImageView(context);
        photoView.setOnClickListener(this);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so it is drawn beneath the later children.
        addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // delete button
        deleteButton = new AlphaImageView(context);
        deleteButton.setOnClickListener(this);
        deleteButton.setImageResource(R.drawable.photo_picked_delete_icon);

        // The icon keeps its own size.
        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the icon to the bottom right corner of the tile.
        deleteParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(deleteButton, deleteParams);

        // border
        View borderView = new View(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The stroke width of 1 is in pixels, and no fill is set, so only the edge covers the
        // photo.
        drawable.setStroke(1, ResourceHelper.getColor(R.color.divider_color_l));
        borderView.setBackground(drawable);
        // Added last, so it draws on top. As a plain view with no click handling it does not take
        // taps, which reach the photo and the delete icon below.
        addView(borderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public PhotoItem getPhotoInfo() {
        return photo;
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    public void setListener(PickedItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // Both targets fire the same callback, so the listener cannot tell a delete tap from a
        // photo tap.
        if (v == deleteButton || v == photoView)
        {
            if (listener != null) {
                listener.onPickedItemClick(this);
            }
        }
    }

    public void setupLayout(PhotoItem photo)
    {
        this.photo = photo;
        // Remembers the photo so getPhotoInfo can return it in the click callback.
        ImageRequest.ofSized(photo.uri, thumbSize, thumbSize).setMemoryCache(true)
                .setCenterCrop(false).setPlaceholder(ImageDefaults.getPlaceholder()).into(photoView);
    }

    public interface PickedItemListener {
        void onPickedItemClick(PhotoPickedItemLayout item);
    }
}
