/*
 * Draws a rain of falling digits: a black horizontal layout split into equal-width columns, one
 * per textSize of measured width. Each column is a RainColumn that draws random digits from 0 to 9
 * and starts after its own delay. A column first grows by one digit per 100 ms frame from the top,
 * with the lowest digit in headColor, until it fills its height. After that it redraws every row
 * each frame and moves the head down one row at a time, wrapping to the top.
 */
package com.galreria.funny.hacker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galreria.umeng.R;

import app.util.ResourceHelper;

/**
 * 美剧骇客帝国数字雨，本类仅显示（0-9）的数字
 * <p>
 * 首尾依次相连的竖排数字
 */
public class HackerRainNumber extends LinearLayout {

    public int trailColor = Color.GREEN;
    public int headColor = Color.YELLOW;
    public int textSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_15);
    public int shadowRadius = ResourceHelper.getDimensionPixelSize(R.dimen.space_3);

    public HackerRainNumber(Context context) {
        this(context, null);
    }

    public HackerRainNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HackerRainNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
        setOrientation(LinearLayout.HORIZONTAL);
        // Attributes are read by index into the styleable array: 0 is the head colour, 1 the trail
        // colour and 2 the text size. A missing attribute keeps the default set above.
        // shadowRadius cannot be set this way.
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.galreria.funny.firescreen.R.styleable.HackerRainNumber);
        trailColor = a.getColor(1, trailColor);
        headColor = a.getColor(0, headColor);
        textSize = a.getDimensionPixelSize(2, textSize);
        a.recycle();
    }

    public final void populateColumns() {
        removeAllViews();
        // Integer division drops the remainder. A 1000 px width with textSize 45 gives 22 columns,
        // and the equal weights spread the 10 leftover pixels among them.
        int n = getMeasuredWidth() / textSize;
        for (int i = 0; i < n; i++) {
            RainColumn column = new RainColumn(getContext());
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            // A random start delay of 0 to 999 ms, so the columns do not begin falling together.
            int delay = (int) (1000 * Math.random());
            column.setDelay(delay);
            addView(column, lp);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Columns are built only once, after the first measure gives a width, and are measured
        // at once. If the width is below textSize, no columns are added and the next measure tries
        // again.
        if (getChildCount() <= 0) {
            populateColumns();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 美剧骇客帝国竖排数字滚动效果
     */
    public class RainColumn extends View {

        public int scrollOffset = 0;
        public int headIndex = 0;// 头，最亮
        public int delay = 0;
        public Paint paint = new Paint();

        public RainColumn(Context context) {
            super(context);
            paint.setAntiAlias(true);
            // textSize is read from the outer view, which creates columns only in populateColumns,
            // after its constructor has applied the attributes.
            paint.setTextSize(textSize);
        }

        public final void drawStatic(Canvas canvas) {
            int n = getHeight() / textSize;
            drawColumn(canvas, n);
        }

        public final void drawScrolling(Canvas canvas) {
            // n is taken before the offset grows, so the first frame draws nothing and waits the
            // column's delay, and each later frame adds one digit.
            int n = scrollOffset / textSize;
            scrollOffset += textSize;
            drawColumn(canvas, n);
        }

        public final void drawColumn(Canvas canvas, int n) {
            // n is zero on the first scrolling frame, and in static mode when the column is
            // shorter than textSize. In either case the view only schedules another draw after its
            // delay.
            if (n == 0) {
                postInvalidateDelayed(delay);
                return;
            }
            int dy = textSize;
            for (int index = 0; index < n; index++) {
                // The digits are rerolled every frame, so all rows flicker, not just the head.
                int number = (int) (10 * Math.random());
                if (headIndex == index) {
                    paint.setColor(headColor);
                    paint.setShadowLayer(shadowRadius, 0, 0, headColor);
                } else {
                    paint.setColor(trailColor);
                    paint.setShadowLayer(shadowRadius, 0, 0, trailColor);
                }
                String ch = String.valueOf(number);
                // dy is the text baseline, so row k is drawn at (k+1)*textSize.
                canvas.drawText(ch, 0, dy, paint);
                dy += textSize;
            }

            // While the column grows, headIndex becomes n each frame, so the head is always the
            // newest, lowest digit. Example with height 300 and textSize 30: the frame with n 9
            // raises scrollOffset to 300 and wraps headIndex from 8 to 0. Static frames of 10 rows
            // follow, with the head cycling from 0 to 9.
            if (scrollOffset < getHeight()) {
                headIndex += 1;
            } else {
                // Resetting before the increment keeps ++headIndex from overflowing to a negative
                // index.
                if (headIndex == Integer.MAX_VALUE) {
                    headIndex = 0;
                }
                headIndex = ++headIndex % n;
            }
            postInvalidateDelayed(100);
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // scrollOffset stops growing once it reaches the height, so from then on the column
            // stays in static mode.
            if (scrollOffset >= getHeight()) {
                drawStatic(canvas);
            } else {
                drawScrolling(canvas);
            }
        }
    }
}
