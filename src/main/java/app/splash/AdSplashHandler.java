/*
 * Shows an ad splash on SHOW_SPLASH and polls with CHECK_SPLASH messages until at least 1300 ms
 * have passed since the last show. showSplash adds an AdSplashView to the host and schedules a
 * check when no ad plays. Each check reschedules itself until 200 ms or less remain, then sends
 * SPLASH_HIDE and hides the splash. Hiding fades the view over 400 ms, with a 500 ms fallback that
 * removes it if the fade has not ended. splashView, startTime and fading are shared across these
 * paths.
 */
package app.splash;

import android.os.Message;
import android.os.SystemClock;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import base.BaseHandler;

import event.EventTypes;
import message.MessageCodes;

import util.ThreadUtils;

public class AdSplashHandler extends BaseHandler {

    public AdSplashView splashView;
    public long startTime;
    public boolean fading = false;

    public AdSplashHandler() {
        registerMessage(MessageCodes.CHECK_SPLASH);
        registerMessage(MessageCodes.SHOW_SPLASH);
    }

    @Override
    public Object intercept(Message msg) {
        if (MessageCodes.SHOW_SPLASH == msg.what) {
            showSplash();
        }

        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageCodes.CHECK_SPLASH) {
            // For example, a check 1000 ms after startTime gives 500 and reschedules for 500 ms;
            // at 1350 ms it gives 150 and hides.
            long delayed = 1500 - Math.abs(SystemClock.uptimeMillis() - startTime);
            if (delayed > 200) {
                //再次检测广告是否可以显示？
                scheduleCheck((int) delayed);
            } else {
                sendEvent(EventTypes.SPLASH_HIDE);
                // scheduleCheck leaves arg1 at its default of 0, so checks it sends always fade
                // out.
                boolean force = msg.arg1 == 0;
                hideSplash(force);
            }
        }
    }

    private void removeIfFading() {
        //延迟500毫秒，如果淡出的动画未结束，则直接移除Splash
        if (fading) {
            removeSplash();
        }
    }

    public final void hideSplash(boolean fadeOut) {
        if (fading) {
            return; //已经在动画中了
        }

        if (splashView == null) return;

        //没有动画，则直接移除Splash
        if (!fadeOut) {
            removeSplash();
            return;
        }

        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(400);
        // Fill-after keeps the view transparent between the end of the fade and its removal.
        anim.setFillAfter(true);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeSplash();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (splashView != null) {
            fading = true;
            splashView.startAnimation(anim);
        }

        // Whichever of this fallback or onAnimationEnd runs first removes the view; the other then
        // finds fading false or splashView null and does nothing.
        ThreadUtils.postDelayed(ThreadUtils.MAIN, this::removeIfFading, 500);
    }

    public final void removeSplash() {
        fading = false;
        AdSplashView view = splashView;
        if (view != null) {
            view.clearContent();
            host.remove(view);
        }
        splashView = null;
    }

    public final void scheduleCheck(int delayed) {
        // Removing any pending check first keeps at most one CHECK_SPLASH queued.
        messageBus.remove(MessageCodes.CHECK_SPLASH);
        Message msg = Message.obtain();
        msg.what = MessageCodes.CHECK_SPLASH;
        messageBus.sendDelayed(msg, delayed);
    }

    public final void showSplash() {
        // Reset on every show, so a repeated SHOW_SPLASH restarts the 1500 ms window.
        startTime = SystemClock.uptimeMillis();
        if (splashView != null) {
            //一次只显示一个
            scheduleCheck(1500);
            return;
        }

        splashView = new AdSplashView(context, this);
        host.add(splashView);
        boolean adPlaying = splashView.loadAd();
        if (!adPlaying) {
            //还需要延迟检测是否可以显示开屏广告
            scheduleCheck(1500);
        }
    }
}
