/*
 * Single-method callback that hands back a GradientInfo. DialogOptions holds one as its listener.
 */
package app.picker;

import gradient.GradientInfo;

public interface ResultListener {
    public void onResult(GradientInfo gradientInfo);
}
