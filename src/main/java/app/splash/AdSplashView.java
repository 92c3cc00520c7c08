/*
 * Full-screen dialog holding a container into which the ad manager places a banner.
 * AdSplashHandler adds it, calls loadAd, and calls clearContent before removing it from the host.
 */
package app.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galreria.ads.AdsManager;
import com.galreria.framework.R;

import base.BaseDialog;
import base.DialogHost;

@SuppressLint("ViewConstructor")
public class AdSplashView extends BaseDialog {

    public final FrameLayout adContainer;

    public AdSplashView(Context context, DialogHost handlerHost) {
        super(context, handlerHost, true);
        // Swipe gestures are turned off, so the splash is dismissed only by its handler.
        setEnableSwipeGesture(false);

        View splashView = inflate(context, R.layout.ad_splash_view, null);

        adContainer = splashView.findViewById(R.id.splash_ad_container);

        setContentView(splashView);
    }

    public void clearContent() {
        adContainer.removeAllViews();
    }

    /**
     * 加载广告，反馈广告是否可以播放
     */
    public boolean loadAd() {
        boolean ok = AdsManager.getInstance().displayBanner(adContainer);
        // With no banner, the container is made INVISIBLE rather than GONE, so it keeps its layout
        // space.
        if (!ok) {
            adContainer.setVisibility(INVISIBLE);
        }

        return ok;
    }
}
