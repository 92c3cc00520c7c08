/*
 * Helpers that set a ripple radius and build a tinted color filter across Android versions.
 */
package compat.ripple;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class RippleCompat {

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setRippleRadius(@Nullable RippleDrawable rippleDrawable, int maxRadius) {
		// From API 23 the public setRadius is used; earlier releases reach the hidden setMaxRadius
		// through reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			rippleDrawable.setRadius(maxRadius);
		} else {
			try {
				Method setMaxRadius = RippleDrawable.class.getDeclaredMethod("setMaxRadius", int.class);
				setMaxRadius.invoke(rippleDrawable, maxRadius);
			} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
				// Any reflection failure becomes an unchecked IllegalStateException that carries
				// the cause.
				throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
			}
		}
	}

	@Nullable
	public static PorterDuffColorFilter createColorFilter(@NonNull Drawable drawable, @Nullable ColorStateList colorStateList, @Nullable PorterDuff.Mode mode) {
		// Returns null unless both a color list and a mode are given.
		if (colorStateList != null && mode != null) {
			// Picks the color for the drawable's current state, and falls back to transparent when
			// no entry matches.
			int colorForState = colorStateList.getColorForState(drawable.getState(), Color.TRANSPARENT);
			return new PorterDuffColorFilter(colorForState, mode);
		}
		return null;
	}

}
