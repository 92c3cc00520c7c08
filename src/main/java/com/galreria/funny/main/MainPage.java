/*
 * Shows the main block pager with a banner ad container below it, in a dialog page whose swipe
 * gesture is off. Block taps become messages sent through sendMessage with an id and are recorded
 * by name in UnlockPrefs, except the notice block, which only shows a toast. Ad failure, reward
 * close and resume each choose between reloading the banner and playing the pager's peek
 * animation, based on a pending scroll-hint preference.
 */
package com.galreria.funny.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.funny.IdConstants;

import com.galreria.ads.AdsManager;
import com.galreria.umeng.R;

import home.BlockItem;

import prefs.Prefs;

import base.BaseDialog;
import base.DialogHost;

import message.MessageCodes;

import unlock.UnlockPrefs;

import util.ToastUtils;

@SuppressLint("ViewConstructor")
public class MainPage extends BaseDialog implements MainContentLayout.BlockClickListener {
    public MainContentLayout contentLayout;
    public FrameLayout container;

    public MainPage(Context context, DialogHost host) {
        super(context, host, true);
        setEnableSwipeGesture(false);
        initViews();
    }

    /**
     * Setting the listener here routes block taps from the content layout to onBlockClick.
     */
    public final void initViews() {
        View content = View.inflate(getContext(), R.layout.mf_content_main, null);
        setContentView(content);
        contentLayout = content.findViewById(R.id.mf_content_view);
        contentLayout.setListener(this);
        container = content.findViewById(R.id.mf_ad_container);
    }

    public void onAdFailed() {
        loadAdView();
    }

    /**
     * Does both: reloads the banner, then clears the pending hint and plays the peek.
     */
    public void onRewardClosed() {
        loadAdView();
        Prefs.setScrollHintPending(getContext(), false);
        contentLayout.startAutoScroll();
    }

    public void onResumeShow() {
        // Either uses up the pending hint, clearing it first so the peek plays only once, or
        // reloads the banner, never both.
        if (Prefs.isScrollHintPending(getContext())) {
            Prefs.setScrollHintPending(getContext(), false);
            contentLayout.startAutoScroll();
        } else {
            loadAdView();
        }
    }

    public final void loadAdView() {
        // Old banner views are removed first so repeated loads do not stack banners.
        container.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        AdsManager instance = AdsManager.getInstance();
        instance.createBanner(container, lp);
    }

    @Override
    public void onBlockClick(BlockItem entity) {
        // Types that match no branch do nothing; each recorded name matches its block type.
        int type = entity.type;
        if (type == BlockItem.TYPE_FIRE) {
            sendMessage(IdConstants.SHOW_FIRE);
            UnlockPrefs.record("fire");
        } else if (type == BlockItem.TYPE_ELECTRIC) {
            sendMessage(IdConstants.SHOW_ELECTRIC);
            UnlockPrefs.record("electric");
        } else if (type == BlockItem.TYPE_BROKEN) {
            sendMessage(IdConstants.SHOW_BROKEN_TYPES);
            UnlockPrefs.record("broken");
        } else if (type == BlockItem.TYPE_ANIMAL) {
            sendMessage(IdConstants.SHOW_ANIMAL);
            UnlockPrefs.record("animal");
        } else if (type == BlockItem.TYPE_EXPLOSION) {
            sendMessage(IdConstants.SHOW_EXPLOSION);
            UnlockPrefs.record("explosion");
        } else if (type == BlockItem.TYPE_VOICE) {
            sendMessage(IdConstants.OPEN_RECORD_WINDOW);
            UnlockPrefs.record("voice");
        } else if (type == BlockItem.TYPE_HACKER) {
            sendMessage(IdConstants.SHOW_HACKER);
            UnlockPrefs.record("hacker");
        } else if (type == BlockItem.TYPE_DETECTOR) {
            sendMessage(IdConstants.SHOW_DETECTOR);
            UnlockPrefs.record("detector");
        } else if (type == BlockItem.TYPE_BULLDOG) {
            sendMessage(IdConstants.SHOW_BULLDOG);
            UnlockPrefs.record("bulldog");
        } else if (type == BlockItem.TYPE_NOTICE) {
            // The notice block only shows a hint and records nothing.
            ToastUtils.show(R.string.mf_notice_hint);
        } else if (type == BlockItem.TYPE_XRAY) {
            sendMessage(IdConstants.SHOW_XRAY);
            UnlockPrefs.record("xray");
        } else if (type == BlockItem.TYPE_GHOST) {
            sendMessage(IdConstants.SHOW_GHOST);
            UnlockPrefs.record("ghost");
        } else if (type == BlockItem.TYPE_DANMU) {
            sendMessage(IdConstants.MSG_SHOW_DANMU_CHOOSER);
            UnlockPrefs.record("danmu");
        } else if (type == BlockItem.TYPE_LIGHTER) {
            sendMessage(IdConstants.MSG_SHOW_LIGHTER_TYPE);
            UnlockPrefs.record("lighter");
        } else if (type == BlockItem.TYPE_CLIPPER) {
            sendMessage(IdConstants.SHOW_CLIPPER);
            UnlockPrefs.record("clipper");
        } else if (type == BlockItem.TYPE_SKETCH) {
            sendMessage(IdConstants.SHOW_SKETCH);
            UnlockPrefs.record("sketch");
        } else if (type == BlockItem.TYPE_SETTING) {
            // Settings uses a MessageCodes id, not one from IdConstants.
            sendMessage(MessageCodes.SHOW_SETTING);
            UnlockPrefs.record("setting");
        }
    }
}
