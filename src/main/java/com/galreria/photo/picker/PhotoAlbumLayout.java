/*
 * Drives a drop-down album chooser: a header button toggles a panel that slides up from below
 * while a dim layer fades in and an arrow turns. onFinishInflate binds the child views and must
 * run before show, hide or isShowing, since they all read container. show rebuilds the panel on
 * every open with a fresh PhotoAlbumListLayout fed from PhotoLibrary, marks albumId as picked, and
 * then animatePanel plays three animations at once. Closing only completes when the exit slide
 * ends, which hides the container and drops its children, and that child count is what isShowing
 * checks. Taps are ignored unless a listener is set and reports the picker active.
 */
package com.galreria.photo.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import gallery.PhotoLibrary;
import gallery.PhotoItem;
import app.photo.PickerStateListener;
import view.ScreenSize;

import com.galreria.media.R;

import java.util.ArrayList;

public class PhotoAlbumLayout extends FrameLayout implements View.OnClickListener
{
    public ImageView arrow;
    public TextView albumText;
    public View dimView;
    public FrameLayout container;

    public PickerStateListener listener;

    /**
     * Album marked as picked each time the list opens; "all photos" until setAlbumId is called.
     */
    public String albumId = PhotoLibrary.ALL_ID;
    /**
     * Passed on to each new album list in show; stays 0 until setThumbSize is called.
     */
    public int thumbSize;

    public PhotoAlbumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoAlbumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String name) {
        albumText.setText(name);
    }

    public void setListener(PickerStateListener listener) {
        this.listener = listener;
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    public final Animation createAlphaAnimation(boolean isIn)
    {
        // Fades from 0 to 1 when isIn and from 1 to 0 otherwise. Entry runs 300 ms and exit 250
        // ms, the same timings as the other two builders, so all three end together; fillAfter
        // holds the final alpha until clearAnimation is called.
        AlphaAnimation animation = new AlphaAnimation(isIn ? 0 : 1, isIn ? 1 : 0);
        animation.setDuration(isIn ? 300 : 250);
        animation.setFillAfter(true);
        return animation;
    }

    public final Animation createTranslateAnimation(boolean isIn)
    {
        // Offsets are fractions of the view's own height: entering moves from one full height
        // below its place up to its place, and leaving does the reverse, so a 1200 px panel starts
        // 1200 px lower.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, isIn ? 1f : 0f, Animation.RELATIVE_TO_SELF, isIn ? 0f : 1f);
        animation.setDuration(isIn ? 300 : 250);
        animation.setFillAfter(true);
        return animation;
    }

    public final Animation createRotateAnimation(boolean isIn)
    {
        // Turns about the view's centre, 0 to 180 degrees on open and 180 back to 0 on close, so
        // the arrow stays flipped while the list is out.
        RotateAnimation animation = new RotateAnimation(isIn ? 0 : 180, isIn ? 180 : 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(isIn ? 300 : 250);
        animation.setFillAfter(true);
        return animation;
    }

    public boolean isShowing()
    {
        // True only while the container is on screen and has children. The end callback empties it
        // after a hide, so during the 250 ms exit slide this still returns true.
        return container.isShown() && container.getChildCount() > 0;
    }

    public void show()
    {
        if (isShowing()) {
            return;
        }

        ArrayList<PhotoItem> albumList = PhotoLibrary.getInstance().getAlbumList();

        // Clears any panel left from an earlier open, so the container holds only the new list.
        container.removeAllViews();

        // Multiplying before dividing keeps precision: a 2000 px screen gives 6000 / 5 = 1200, and
        // 1999 px gives 5997 / 5 = 1199.
        int containerHeight = ((ScreenSize.height * 3) / 5);
        PhotoAlbumListLayout albumLayout = new PhotoAlbumListLayout(getContext());
        albumLayout.setThumbSize(thumbSize);
        albumLayout.setListener(listener);
        // The rows must be filled here before setPickedAlbum below marks one, because that call
        // walks the list stored by setAlbumList.
        albumLayout.setAlbumList(albumList);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
        container.addView(albumLayout, lp);

        // select item
        albumLayout.setPickedAlbum(albumId);

        animatePanel(true);
    }

    public void hide()
    {
        if (!isShowing()) {
            return;
        }

        // Nothing is torn down here; the panel is emptied in the exit animation's end callback.
        animatePanel(false);
    }

    public final void animatePanel(final boolean isIn)
    {
        // container animation
        Animation tranAnim = createTranslateAnimation(isIn);
        tranAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Teardown happens only on the exit run. GONE plus removing the children is what
                // makes isShowing false again, and clearAnimation drops the held end position.
                if (!isIn) {
                    container.setVisibility(GONE);
                    container.removeAllViews();
                    container.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });

        // dim view animation
        Animation alphaAnim = createAlphaAnimation(isIn);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isIn) {
                    // After fading out, the dim layer is hidden and its held alpha is released.
                    dimView.setVisibility(INVISIBLE);
                    dimView.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        // arrow animation
        Animation rotationAnimation = createRotateAnimation(isIn);

        // Made visible before starting, since a container left GONE by an earlier hide would not
        // draw the slide. Earlier animations are cleared first so the new one starts from its own
        // start values.
        container.setVisibility(VISIBLE);
        container.clearAnimation();
        container.startAnimation(tranAnim);

        dimView.setVisibility(VISIBLE);
        dimView.clearAnimation();
        dimView.startAnimation(alphaAnim);

        arrow.clearAnimation();
        arrow.startAnimation(rotationAnimation);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        container = findViewById(R.id.photo_picker_album_container);
        // Clickable, so taps on the panel are consumed there instead of reaching views under it.
        container.setClickable(true);

        arrow = findViewById(R.id.photo_picker_album_arrow);
        albumText = findViewById(R.id.photo_picker_album_view);

        dimView = findViewById(R.id.photo_picker_album_dim_view);

        findViewById(R.id.photo_picker_album_button_layout).setOnClickListener(this);
        // Both the header button and the dim layer route into onClick below.
        dimView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v)
    {
        // Neither show nor hide runs while there is no listener or it reports the picker inactive.
        if (listener == null || !listener.isPickerActive()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.photo_picker_album_button_layout) {
            if (isShowing()) {
                hide();
            } else {
                show();
            }
        } else if (id == R.id.photo_picker_album_dim_view) {
            // A tap on the dim area outside the panel only closes it.
            hide();
        }
    }
}
