/*
 * Builds a selectable type button in code: a frame layout that stacks a rounded dim mask, the type
 * icon, a picked check at the top right and a lock at the bottom right, drawn in that order.
 * setPicked shows or hides the mask and the check together, and setLocked shows or hides only the
 * lock. The setIcon methods change only the icon image.
 */
package com.galreria.funny.ghost;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galreria.umeng.R;

import app.util.ResourceHelper;

/**
 * 灵异模式类型选择按钮
 */
public class GhostTypeLayout extends FrameLayout {

    /**
     * The child views are public so callers can reach them directly, but each is created once in
     * the constructor and never replaced.
     */
    public final ImageView icon;
    public final ImageView lockIcon;
    public final ImageView pickedIndicator;
    public final View mPickedMask;

    public GhostTypeLayout(Context context) {
        this(context, null);
    }

    public GhostTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GhostTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 选中时背景mask
        mPickedMask = new View(context);
        // Children added earlier are drawn beneath later ones, so the mask sits behind the icon
        // and both markers.
        mPickedMask.setVisibility(View.INVISIBLE);
        mPickedMask.setMinimumHeight(ResourceHelper.getDimensionPixelSize(R.dimen.space_82));
        mPickedMask.setBackground(createBackground());
        addView(mPickedMask, lp);

        // The icon fills the width and takes the height its scaled image needs, because
        // adjustViewBounds lets it resize to keep the image's aspect ratio.
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 类型图标
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setAdjustViewBounds(true);
        addView(icon, lp);

        // 选中标记
        pickedIndicator = new ImageView(context);
        pickedIndicator.setImageResource(R.drawable.ic_picked_indicator);
        // The markers start INVISIBLE rather than GONE, so showing them later does not change the
        // button's size.
        pickedIndicator.setVisibility(View.INVISIBLE);
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        lp.topMargin = lp.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_5);
        addView(pickedIndicator, lp);

        // 锁图标
        lockIcon = new ImageView(context);
        lockIcon.setImageResource(R.drawable.ic_func_lock);
        lockIcon.setVisibility(View.INVISIBLE);
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.bottomMargin = lp.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_5);
        addView(lockIcon, lp);

        // This frame background is drawn under every child, including the mask.
        setBackgroundResource(R.drawable.btn_framed_highlighted);
    }

    /**
     * Returns a new drawable on each call. #19000000 is black at alpha 0x19, about 10% opacity,
     * with corners rounded by space_4.
     */
    public final GradientDrawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ResourceHelper.getDimensionPixelSize(R.dimen.space_4));
        drawable.setColor(Color.parseColor("#19000000"));
        return drawable;
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    /**
     * Overrides the constructor's default of true. With false, the icon no longer resizes its
     * bounds to match the image's aspect ratio.
     */
    public void setIconAdjustBounds(boolean adjust) {
        icon.setAdjustViewBounds(adjust);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    /**
     * The mask and the check always change together, so a picked button is both dimmed and marked.
     */
    public void setPicked(boolean picked) {
        mPickedMask.setVisibility(picked ? View.VISIBLE : View.INVISIBLE);
        pickedIndicator.setVisibility(picked ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLocked(boolean locked) {
        lockIcon.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
    }
}
