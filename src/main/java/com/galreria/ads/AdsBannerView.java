/*
 * Frame for banner ads that starts INVISIBLE, so it keeps its layout space until a manager changes
 * its visibility.
 */
package com.galreria.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a banner ad goes into. It stays hidden until an ad arrives; the managers show it on
 * receive and set it GONE when no ad comes.
 */
public class AdsBannerView extends FrameLayout {
    public AdsBannerView(Context context) {
        super(context);
        setVisibility(INVISIBLE);
    }
}
