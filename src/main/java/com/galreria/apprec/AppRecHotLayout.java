/*
 * Grid of recommended apps laid out in four columns of fixed-width cells, each cell an icon with a
 * short pulsing scale animation. setupHotLayout replaces the contents of the list that the adapter
 * wraps and then notifies it, so the adapter is never rebuilt. A tap looks up the item at that
 * position and passes it to the AppRecListener when one is set.
 */
package com.galreria.apprec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.R;

import recommend.AppRecHelper;
import recommend.AppRecInfo;
import recommend.AppRecListener;

import java.util.ArrayList;

import app.util.ResourceHelper;
import image.ImageRequest;

public class AppRecHotLayout extends GridView {
    /**
     * The adapter holds this same list, so items must change only through setupHotLayout, which
     * notifies afterwards.
     */
    public final AppRecAdapter adapter;
    public final ArrayList<AppRecInfo> items = new ArrayList<>();
    public AppRecListener listener;

    public void setAppRecListener(AppRecListener listener) {
        this.listener = listener;
    }

    public AppRecHotLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * infos must be non-null; addAll would throw after the list has already been cleared, leaving
     * the grid empty.
     */
    public void setupHotLayout(ArrayList<AppRecInfo> infos) {
        this.items.clear();
        this.items.addAll(infos);
        this.adapter.notifyDataSetChanged();
    }

    public AppRecHotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setNumColumns(4);
        setColumnWidth(ResourceHelper.getDimensionPixelSize(R.dimen.space_60));
        // Column widths stay at the fixed size, and leftover width is spread evenly into the gaps
        // between columns.
        setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        // The transparent selector hides the default press highlight on cells.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalSpacing(ResourceHelper.getDimensionPixelSize(R.dimen.space_16));
        adapter = new AppRecAdapter(context, this.items);
        setAdapter(adapter);
        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setPadding(0, 0, 0, 0);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AppRecInfo item = adapter.getItem(position);
                if (listener != null) {
                    listener.onAppClick(item);
                }
            }
        });
    }

    /**
     * The resource id is 0 because getView builds each cell in code instead of inflating a layout.
     */
    public class AppRecAdapter extends ArrayAdapter<AppRecInfo> {
        public AppRecAdapter(Context context, ArrayList<AppRecInfo> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppRecItemView itemView;
            if (convertView == null) {
                convertView = itemView = new AppRecItemView(getContext());
            } else {
                // The cast holds because this adapter only ever creates AppRecItemView cells.
                itemView = (AppRecItemView) convertView;
            }
            AppRecInfo item = getItem(position);
            itemView.bind(item);
            return convertView;
        }
    }

    public static class AppRecItemView extends LinearLayout {
        public AppRecInfo item;
        public ImageView imageView;
        public TextView titleView;

        public AppRecItemView(Context context) {
            super(context);
            initViews();
        }

        public final void initViews() {
            setOrientation(VERTICAL);

            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAnimation(createAnimation());

            int size = ResourceHelper.getDimensionPixelSize(R.dimen.space_60);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.gravity = Gravity.CENTER_VERTICAL;
            addView(imageView, lp);

            titleView = new TextView(getContext());
            titleView.setMaxLines(2);
            // The dimension is read in pixels, so the size is given in COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.space_14));
            titleView.setTextColor(ResourceHelper.getColor(R.color.gray));
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLp.leftMargin = textLp.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_4);
            textLp.gravity = Gravity.CENTER_HORIZONTAL;
            addView(titleView, textLp);
        }

        /**
         * Scales from 90% to full size around the horizontal centre and top edge. With 4 reverse
         * repeats of 1 s it runs five passes (grow, shrink, grow, shrink, grow), about 5 s in all,
         * and ends at full size. Because fillAfter is false, the view is left at its normal state
         * afterwards.
         */
        public final ScaleAnimation createAnimation() {
            ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setFillAfter(false);
            animation.setRepeatCount(4);
            animation.setRepeatMode(ScaleAnimation.REVERSE);
            animation.setDuration(1000L);
            return animation;
        }

        /**
         * The item is stored even when null; a null item then leaves the recycled view's old icon
         * and title in place.
         */
        public void bind(AppRecInfo item) {
            this.item = item;
            if (item == null) return;
            // The icon is requested at 200 by 200 pixels, whatever the cell size.
            ImageRequest.ofSized(item.iconUrl, 200, 200).into(imageView);

            String label = AppRecHelper.getTitle(getContext(), item, true);
            titleView.setText(label);
            // The title text is set but hidden, so only the icon is visible in each cell.
            titleView.setVisibility(View.GONE);
        }
    }
}
