/*
 * Static color helpers of two kinds: theme lookups that hand attribute resolution to ThemeUtils,
 * some with a fallback, and alpha math built on androidx ColorUtils. blendViewThemeColors chains
 * both: it resolves two view-theme attributes, fades the overlay and composites it over the
 * background.
 */
package app.ui.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import theme.ThemeUtils;

public class ColorUtils2 {
    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // This multiplies rather than replaces the alpha. The requested alpha is scaled by the
        // color's own alpha, so 128 on a color whose alpha is 128 gives 128*128/255 = 64 after
        // integer truncation, while an opaque color keeps exactly the requested value.
        int alphaOriginal = Color.alpha(color);
        alpha = alpha * alphaOriginal / 255;
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    @ColorInt
    public static int getThemeColor(@NonNull Context context, @AttrRes int attribute,
                                    @ColorInt int fallbackColor) {
        TypedValue value = ThemeUtils.resolveAttribute(context, attribute);
        // A null lookup yields the fallback; otherwise the resolved value's raw data word is
        // returned as the color.
        return value != null ? value.data : fallbackColor;
    }

    @ColorInt
    public static int getThemeColorByName(Context context, @AttrRes int attribute, String themeName) {
        return ThemeUtils.resolveColor(context, attribute, themeName);
    }

    @ColorInt
    public static int getViewThemeColor(@NonNull View view, @AttrRes int attribute) {
        return ThemeUtils.resolveViewColor(view, attribute);
    }

    @ColorInt
    public static int getViewThemeColorOr(@NonNull View view, @AttrRes int attribute,
                                          @ColorInt int fallbackColor) {
        // This goes through the view's context and getThemeColor, not ThemeUtils.resolveViewColor,
        // so the fallback can apply.
        return getThemeColor(view.getContext(), attribute, fallbackColor);
    }

    // overlay:上面的色值, background:底层色值
    @ColorInt
    public static int blend(@ColorInt int background, @ColorInt int overlay) {
        // compositeColors takes the foreground first, so the arguments are swapped here to paint
        // overlay over background.
        return ColorUtils.compositeColors(overlay, background);
    }

    @ColorInt
    public static int blendWithAlpha(@ColorInt int background, @ColorInt int overlay,
                                     @FloatRange(from = 0, to = 1) float alpha) {
        // The overlay's existing alpha is scaled by the fraction and rounded, e.g. alpha 200 at
        // 0.5 becomes 100, before compositing.
        int alphaOver = ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha));
        return blend(background, alphaOver);
    }

    @ColorInt
    public static int blendViewThemeColors(@NonNull View view, @AttrRes int background,
                                           @AttrRes int overlay, @FloatRange(from = 0, to = 1) float alpha) {
        int backgroundColor = getViewThemeColor(view, background);
        int overlayColor = getViewThemeColor(view, overlay);
        return blendWithAlpha(backgroundColor, overlayColor, alpha);
    }
}
