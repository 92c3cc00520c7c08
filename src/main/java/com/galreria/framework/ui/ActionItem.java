/*
 * An action cell that shows an icon, a text label, or both, centered in a FrameLayout. The child
 * views are created lazily: each setter first calls `ensureIconView` or `ensureTextView`, which
 * build the view on first use and reuse it afterwards. An item given only text therefore never
 * gets an ImageView. Sizes, colors and drawables come from `ResourceHelper`, and the text color
 * depends on pressed and enabled state.
 */
package com.galreria.framework.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.framework.R;

import app.util.ResourceHelper;

public class ActionItem extends FrameLayout {
    /**
     * Stored for callers; this class never reads it itself.
     */
    public int itemId;
    /**
     * Only stored and returned here; nothing in this class reads it to change drawing.
     */
    public boolean canRipple = true;

    // child views
    public TextView titleView;
    public ImageView iconView;
    public ActionItem(Context context) {
        this(context, null, 0);
    }

    public boolean isCanRipple() {
        return canRipple;
    }
    public void setCanRipple(boolean v) {
        canRipple = v;
    }

    public final void ensureIconView() {
        // Returning early keeps a single icon view; repeated calls do not add duplicates.
        if (iconView != null) return;
        iconView = new ImageView(getContext());
        // The icon is centered in the item with 4-unit padding on every side.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        iconView.setLayoutParams(params);
        int padding = ResourceHelper.getDimensionPixelSize(R.dimen.space_4);
        iconView.setPadding(padding,padding,padding,padding);
        addView(iconView);
    }

    public final void ensureTextView() {
        if (titleView != null) return;
        titleView = new TextView(getContext());
        int textSize = ResourceHelper.getDimensionPixelSize(R.dimen.title_action_text_size);
        // The dimension is already in pixels, so it is applied as px to avoid being scaled a
        // second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setTextColor(createTextColors());
        titleView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(titleView, params);
    }

    public final ColorStateList createTextColors() {
        // `ColorStateList` takes the first entry whose states match, so order matters. Pressed
        // wins even while enabled, and enabled but not pressed gets the second color. The empty
        // array matches anything left, which here means disabled.
        int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_enabled}, new int[0]};
        int[] colors = new int[] {
                ResourceHelper.getColor(R.color.title_bar_item_pressed_color),
                ResourceHelper.getColor(R.color.title_bar_item_text_enable_color),
                ResourceHelper.getColor(R.color.title_bar_item_text_disable_color) };
        return new ColorStateList(states,colors);
    }

    public int getItemId() {
        return itemId;
    }

    public TextView getTextView() {
        ensureTextView();
        return titleView;
    }

    public void setDrawable(int drawable) {
        // Each resource-id overload resolves through `ResourceHelper` and then calls the
        // `Drawable` or `String` overload.
        setDrawable(ResourceHelper.getDrawable(drawable));
    }

    public void setDrawableTint(ColorStateList colorStateList) {
        ensureIconView();
        iconView.setImageTintList(colorStateList);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setText(int text) {
        setText(ResourceHelper.getString(text));
    }

    public void setTextBackground(int drawableId) {
        // An id of 0 clears the background by passing null instead of looking up a resource.
        setTextBackground(drawableId != 0 ? ResourceHelper.getDrawable(drawableId) : null);
    }

    public void setTextColor(int color) {
        ensureTextView();
        titleView.setTextColor(color);
    }

    public void setTextColor(ColorStateList stateList) {
        ensureTextView();
        titleView.setTextColor(stateList);
    }

    public void setTextDrawablePadding(int padding) {
        ensureTextView();
        titleView.setCompoundDrawablePadding(padding);
    }

    /**
     * `size` is taken in pixels, not sp.
     */
    public void setTextSize(int size) {
        ensureTextView();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public ActionItem(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
    }

    public void setDrawable(Drawable drawable) {
        ensureIconView();
        iconView.setImageDrawable(drawable);
    }

    public void setText(String title) {
        ensureTextView();
        titleView.setText(title);
    }

    public ActionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = ResourceHelper.getDimensionPixelSize(R.dimen.space_4);
        // Only horizontal padding is set. Vertical padding is zero, so the item's height comes
        // from its content and parent.
        setPadding(padding,0,padding, 0);
    }

    public void setTextBackground(Drawable background) {
        ensureTextView();
        titleView.setBackground(background);
    }
}
