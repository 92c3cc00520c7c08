/*
 * Pages the registered home blocks through a ViewPager, five per page, with each page laid out as
 * a grid whose first row holds up to two blocks and later rows three. After inflation it finds the
 * pager and indicator, loads items from BlockRegistry and sizes the indicator to the page count,
 * and page selections move the indicator. Taps on blocks reach the BlockClickListener through the
 * BlockItem stored in each view's tag. startAutoScroll plays a one-off peek that drags the pager
 * half its width and back, and the shared scrolled flag stops the peek once the pager reports a
 * scroll-state change.
 */
package com.galreria.funny.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galreria.funny.widget.BlockLayout;
import com.galreria.funny.widget.IndicatorLayout;
import com.galreria.umeng.R;

import home.BlockItem;
import home.BlockRegistry;

import app.util.ResourceHelper;

import java.util.ArrayList;

public class MainContentLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Shared by the adapter and the indicator setup; filled only in onFinishInflate.
     */
    public final ArrayList<BlockItem> items = new ArrayList<>();

    /**
     * Set by the pager's scroll-state callback and never reset here, so after the first state
     * change any later peek animation cancels on its first update.
     */
    public boolean scrolled = false;

    public ViewPager pager;
    public IndicatorLayout indicator;
    public BlockPagerAdapter adapter;
    public BlockClickListener listener;

    public MainContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }


    /**
     * Page size used by getCount and instantiateItem; with 5, a full page is a row of 2 and a row
     * of 3.
     */
    private int getNumberPerPage() {
        return 5;
    }

    /**
     * Each animation frame moves the pager to the animated x offset; once scrolled is set, the
     * animator is cancelled instead, so it does not fight a manual swipe.
     */
    private void applyScrollStep(ValueAnimator scrollAnimator, ValueAnimator animator) {
        if (!scrolled) {
            int scrolledX = (int) animator.getAnimatedValue();
            pager.scrollTo(scrolledX, 0);
        } else {
            scrollAnimator.cancel();
        }
    }

    public final void startScrollAnimation() {
        int width = getWidth();
        // Runs from 0 to half the width and, with REVERSE and one repeat, back to 0, about 2
        // seconds in all; a width of 1080 gives a peek of 540 px, and a width of 0 gives no
        // movement.
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(0, width / 2);
        scrollAnimator.setDuration(1000);
        scrollAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scrollAnimator.setRepeatCount(1);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.addUpdateListener(animator -> applyScrollStep(scrollAnimator, animator));
        scrollAnimator.start();
    }

    public void startAutoScroll() {
        // With fewer than two pages there is no next page to reveal.
        if (adapter.getCount() <= 1) {
            return;
        }
        postDelayed(this::startScrollAnimation, 50);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only block views carry a BlockItem tag; the blank filler cells have no listener.
        if (tag instanceof BlockItem) {
            if (listener != null) {
                listener.onBlockClick((BlockItem) tag);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        indicator = this.findViewById(R.id.mf_indicator);
        pager = this.findViewById(R.id.mf_pager);
        adapter = new BlockPagerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int newPage) {
                indicator.setIndicated(newPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //一旦开始滑动，则设置状态为已滑动，避免自动滑动和人工滑动冲突
                scrolled = true;
            }
        });
        // Clearing first keeps a repeated call from duplicating items; the indicator gets one dot
        // per page, so its count follows the same ceil of items over five.
        items.clear();
        items.addAll(BlockRegistry.getItems());
        adapter.notifyDataSetChanged();
        int count = adapter.getCount();
        indicator.setupIndicator(count);
    }

    public void setListener(BlockClickListener listener) {
        this.listener = listener;
    }

    public class BlockRowLayout extends LinearLayout {
        public BlockRowLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * The first row has 2 columns and a taller height, the others 3; missing slots get empty
         * Views, so a 3-column row with one item is that block plus two blank thirds.
         */
        public void fillRow(ArrayList<BlockItem> list, boolean first) {
            removeAllViews();
            int space = ResourceHelper.getDimensionPixelSize(R.dimen.space_16);
            int targetHeight = first ? ResourceHelper.getDimensionPixelSize(R.dimen.space_120) : ResourceHelper.getDimensionPixelSize(R.dimen.space_110);
            int columns = first ? 2 : 3;
            int size = list.size();
            for (int i = 0; i < columns; i++) {
                View child;
                if (i < size) {
                    BlockItem item = list.get(i);
                    BlockLayout bl = new BlockLayout(getContext());
                    child = bl;
                    bl.setText(item.text);
                    bl.setTextColor(item.textColor);
                    bl.setIcon(item.icon);
                    bl.updateBackground(item.backgroundStart, item.backgroundEnd);
                    bl.setTag(item);
                    bl.setOnClickListener(MainContentLayout.this);
                } else {
                    child = new View(getContext());
                }
                // Width 0 with weight 1 splits the row evenly, and only cells after the first get
                // a left gap.
                LayoutParams chp = new LayoutParams(0, targetHeight);
                chp.weight = 1.0f;
                if (i != 0) {
                    chp.leftMargin = space;
                }
                addView(child, chp);
            }
        }
    }

    public class BlockGridLayout extends LinearLayout {
        public BlockGridLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public void fillGrid(ArrayList<BlockItem> list) {
            int space = ResourceHelper.getDimensionPixelSize(R.dimen.space_20);
            // Two or fewer items fit in one first-style row.
            if (list.size() <= 2) {
                BlockRowLayout rl = new BlockRowLayout(getContext());
                rl.fillRow(list, true);
                LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rlp.leftMargin = rlp.rightMargin = space;
                addView(rl, rlp);
            } else {
                // the first row holds two blocks, every following row three
                ArrayList<BlockItem> small = new ArrayList<>();
                int size = list.size();
                boolean rowComplete = false;
                // Trace for 5 items: at i=1 items 0 and 1 form the first row, then (i-1)%3 is 0 at
                // i=4, so items 2, 3 and 4 form the second. With 4 items, i=3 is the last index,
                // so the row holds 2 and 3 and fillRow pads it. first is reset each pass and set
                // only when a row ends before index 2.
                for (int i = 0; i <= size - 1; i++) {
                    boolean first = false;
                    if (i < 2) {
                        small.add(list.get(i));
                        if (i == 1 || i == size - 1) {
                            first = true;
                            rowComplete = true;
                        }
                    } else {
                        small.add(list.get(i));
                        if ((i - 2 + 1) % 3 == 0 || i == size - 1) {
                            rowComplete = true;
                        }
                    }
                    if (rowComplete) {
                        BlockRowLayout brl = new BlockRowLayout(getContext());
                        brl.fillRow(small, first);
                        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        rlp.leftMargin = rlp.rightMargin = space;
                        // Only rows after the first get a top margin, so space falls between rows.
                        if (!first) {
                            rlp.topMargin = space;
                        }
                        addView(brl, rlp);
                        small.clear();
                        rowComplete = false;
                    }
                }
            }
        }
    }

    public class BlockPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int size = items.size();
            int p = getNumberPerPage();
            // Rounds up: 11 items give ceil(2.2) = 3 pages, and 0 items give 0.
            return (int) Math.ceil(size * 1.0 / p);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the grid view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BlockGridLayout gl = new BlockGridLayout(getContext());
            ArrayList<BlockItem> temp = new ArrayList<>();
            int perNumber = getNumberPerPage();
            // For position 2 with 11 items, start is 10 and end is min(15, 11) = 11, so the last
            // page holds one item.
            int startIndex = position * perNumber;
            int endIndex = Math.min(startIndex + perNumber, items.size());
            for (int i = startIndex; i < endIndex; i++) {
                temp.add(items.get(i));
            }
            gl.fillGrid(temp);
            MarginLayoutParams glp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            container.addView(gl, glp);
            return gl;
        }
    }

    public interface BlockClickListener {
        void onBlockClick(BlockItem item);
    }
}
