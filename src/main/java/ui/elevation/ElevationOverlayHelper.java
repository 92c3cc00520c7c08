/*
 * Tints the theme surface color toward the theme overlay color by an amount that grows with
 * elevation. Theme flags, colors and screen density are read once at construction. applyOverlay
 * changes a color only when overlays are enabled and the color, ignoring alpha, equals the surface
 * color. blendOverlay mixes the opaque color with the overlay color and puts back the input
 * color's alpha.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;

import app.ui.color.ColorUtils2;
import theme.ThemeUtils;

/**
 * 表面阴影辅助类
 */
public class ElevationOverlayHelper {
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayHelper(@NonNull Context context) {
        this.enabled = ThemeUtils.getThemeBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = ColorUtils2.getThemeColor(context, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = ColorUtils2.getThemeColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }
    // 按高度计算叠加色的透明度
    public float calculateOverlayAlpha(float elevation) {
        if (this.density <= 0.0F || elevation <= 0.0F) return 0.0F;
        // Elevation is converted to dp by dividing by density: 8 px at density 2 is 4 dp, log1p(4)
        // is about 1.609, and (4.5 * 1.609 + 2) / 100 gives about 0.092, capped at 1.
        float alpha = (4.5F * (float) Math.log1p(elevation / this.density) + 2.0F) / 100.0F;
        return Math.min(alpha, 1.0F);
    }

    @ColorInt
    public int blendOverlay(@ColorInt int color, float elevation) {
        float alpha = calculateOverlayAlpha(elevation);
        // The original alpha is saved; blending runs on the opaque color and the alpha is restored
        // afterwards.
        int alpha1 = Color.alpha(color);
        int base = ColorUtils.setAlphaComponent(color, 255);
        int blended = ColorUtils2.blendWithAlpha(base, this.overlayColor, alpha);
        return ColorUtils.setAlphaComponent(blended, alpha1);
    }

    @ColorInt
    public int applyOverlay(@ColorInt int color, float elevation) {
        // Colors that are not the surface color, or any color when overlays are disabled, pass
        // through unchanged.
        if (this.enabled && isSurfaceColor(color)) {
            color = blendOverlay(color, elevation);
        }
        return color;
    }

    @ColorInt
    public int surfaceOverlayColor(float elevation) {
        return applyOverlay(this.surfaceColor, elevation);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isSurfaceColor(@ColorInt int color) {
        // The color's alpha is forced to 255 before comparing, so translucent shades of the
        // surface color still count as surface.
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }
}
