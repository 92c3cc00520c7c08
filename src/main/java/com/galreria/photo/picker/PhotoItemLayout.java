/*
 * One cell of the photo grid: a thumbnail, an order number, a delete control and a preview
 * control. setupLayout stores the PhotoItem and turns the number and the delete control on only
 * for picked photos. onClick passes that stored item to the listener according to which child was
 * tapped. The children are found in onFinishInflate, so setupLayout must come after inflation.
 */
package com.galreria.photo.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import gallery.PhotoItem;
import app.photo.PhotoItemListener;
import app.util.ResourceHelper;
import widget.ImageDefaults;

import com.galreria.media.R;

import image.ImageRequest;

public class PhotoItemLayout extends FrameLayout implements View.OnClickListener
{
    public TextView text;
    public ImageView photoImage;
    public View previewView;
    public View deleteView;
    public PhotoItemListener listener;
    public PhotoItem item;
    public int thumbSize;

    public PhotoItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default thumbnail edge comes from the space_60 dimension and is used until setThumbSize
        // replaces it.
        thumbSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_60);
    }

    public void setListener(PhotoItemListener listener) {
        this.listener = listener;
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    public void setupLayout(PhotoItem item)
    {
        this.item = item;
        if (item.isPicked())
        {
            deleteView.setVisibility(VISIBLE);
            text.setVisibility(VISIBLE);
            // Shows getIndex as text and marks the view selected, so its selected-state styling
            // applies.
            text.setText(String.valueOf(item.getIndex()));
            text.setSelected(true);
        } else {
            deleteView.setVisibility(INVISIBLE);
            text.setVisibility(INVISIBLE);
            // The text is cleared as well as hidden, so a recycled cell shows no leftover number.
            text.setText("");
            text.setSelected(false);
        }

        ImageRequest.ofSized(item.uri, thumbSize, thumbSize).setMemoryCache(true)
                .setCenterCrop(false).setPlaceholder(ImageDefaults.getPlaceholder()).into(photoImage);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        photoImage = findViewById(R.id.photo_picker_item_photo);
        photoImage.setOnClickListener(this);
        text = findViewById(R.id.photo_picker_item_text);
        previewView = findViewById(R.id.photo_picker_item_preview);
        previewView.setOnClickListener(this);
        deleteView = findViewById(R.id.photo_picker_item_delete);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // A photo tap checks, a delete tap unchecks with -1, and a preview tap previews. Each call
        // is skipped when no listener is set, and item is still null if setupLayout has not yet
        // run.
        int id = v.getId();
        if (id == R.id.photo_picker_item_photo)
        {
            if (listener != null) {
                listener.onPhotoChecked(item);
            }
        }
        else if (id == R.id.photo_picker_item_delete)
        {
            if (listener != null) {
                listener.onPhotoUnchecked(item, -1);
            }
        }
        else if (id == R.id.photo_picker_item_preview)
        {
            if (listener != null) {
                listener.onPhotoPreview(item);
            }
        }
    }
}
