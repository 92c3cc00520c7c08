/*
 * FrameLayout that plays danmu: a DanMuView spanning the top third of the screen, shifted down by
 * half the status bar height, gets one randomly picked text line per second from the selected set.
 * Texts are loaded once in the constructor through DanmuStorage. The selected set is the one whose
 * id matches the stored danmu type, or the first set if none matches. scheduleNext shows one item
 * and reposts itself every 1000 ms until the detached flag stops the chain. Each item gets a
 * random colour from a ten-entry palette plus the layout's shared size, padding and background.
 */
package com.galreria.funny.danmu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anbetter.danmuku.DanMuView;
import com.galreria.funny.danmu.bean.Danmu;
import com.galreria.funny.danmu.bean.DanmuText;
import com.galreria.umeng.R;

import d.a_2;

import app.util.ResourceHelper;
import app.util.StatusBarUtils;

import device.DeviceInfo;

import java.util.ArrayList;
import java.util.Random;

/**
 * 弹幕容器
 */
public class DanmuLayout extends FrameLayout {
    /**
     * Used both to pick the text line and to pick its colour.
     */
    public final Random random = new Random();
    /**
     * Filled once from the selected set; if it stays empty, every tick shows nothing.
     */
    public final ArrayList<DanmuText> texts = new ArrayList<>();
    public final ArrayList<Integer> colors = new ArrayList<>();
    public final DanMuView danmuView;
    public final int textSize;
    public final int textMarginLeft;
    public final int verticalPadding;
    public final int horizontalPadding;
    public final Drawable background;
    /**
     * Read only when a delayed tick fires, not when it is posted.
     */
    public boolean detached = false;

    public DanmuLayout(@NonNull Context context) {
        this(context, null);
    }

    public DanmuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        danmuView = new DanMuView(context, attrs);
        // One third of DeviceInfo.screenHeight; for example, 1920 px gives a 640 px high band.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.screenHeight / 3);
        lp.topMargin = StatusBarUtils.getStatusBarHeight(context) / 2;

        addView(danmuView, lp);
        danmuView.h();

        textSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_15);
        textMarginLeft = ResourceHelper.getDimensionPixelSize(R.dimen.space_5);
        verticalPadding = ResourceHelper.getDimensionPixelSize(R.dimen.space_3);
        horizontalPadding = ResourceHelper.getDimensionPixelSize(R.dimen.space_15);
        background = ResourceHelper.getDrawable(R.drawable.bg_danmu);

        colors.add(Color.parseColor("#89F9DF"));
        colors.add(Color.parseColor("#cddc39"));
        colors.add(Color.parseColor("#00bcd4"));
        colors.add(Color.parseColor("#ffeb3b"));
        colors.add(Color.parseColor("#e0e0e0"));
        colors.add(Color.parseColor("#03a9f4"));
        colors.add(Color.parseColor("#009688"));
        colors.add(Color.parseColor("#4caf50"));
        colors.add(Color.parseColor("#e91e63"));
        colors.add(Color.parseColor("#9c27b0"));

        // If the cache is already filled, onDanmuListLoaded runs before the constructor returns.
        DanmuStorage.loadDanmus(context, this::onDanmuListLoaded);
    }

    public final a_2 createDanmu(String text) {
        a_2 drawItem = new a_2();
        drawItem.v(a_2.RIGHT_TO_LEFT);
        drawItem.y(a_2.SYSTEM);
        // nextInt(10) gives an index from 0 to 9 into the palette.
        int index = random.nextInt(colors.size());
        drawItem.m = text;
        drawItem.o = colors.get(index);

        // 设置背景及内边距
        drawItem.n = textSize;
        drawItem.p = textMarginLeft;
        drawItem.q = background;
        drawItem.r = horizontalPadding;
        drawItem.u = horizontalPadding;
        drawItem.s = verticalPadding;
        drawItem.t = verticalPadding;

        drawItem.c(false);
        return drawItem;
    }

    public final void showRandomDanmu() {
        if (texts.isEmpty()) return;
        int size = texts.size();
        int index = random.nextInt(size);
        a_2 drawItem = createDanmu(texts.get(index).text);
        danmuView.c(drawItem);
    }

    public final void onDanmuListLoaded(ArrayList<Danmu> danmuList) {
        // With no sets, the timer chain is never started.
        if (danmuList.isEmpty()) {
            return;
        }
        int danmuType = DanmuStorage.getDanmuType(getContext());
        Danmu selectedDanmu = null;
        for (Danmu danmu : danmuList) {
            if (danmu.id == danmuType) {
                selectedDanmu = danmu;
                break;
            }
        }
        if (selectedDanmu == null) {
            selectedDanmu = danmuList.get(0);
        }
        // A set without texts still starts the timer, but each tick returns early.
        if (!selectedDanmu.textList.isEmpty()) {
            texts.addAll(selectedDanmu.textList);
        }
        scheduleNext();
    }

    /**
     * Shows one item, then reposts after 1000 ms. The chain ends at the first tick that finds
     * detached set; onAttachedToWindow only clears the flag and does not restart a chain that has
     * ended.
     */
    public final void scheduleNext() {
        showRandomDanmu();
        postDelayed(this::tickIfAttached, 1000L);
    }

    private void tickIfAttached() {
        if (!detached) {
            scheduleNext();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        danmuView.j();
    }
}
