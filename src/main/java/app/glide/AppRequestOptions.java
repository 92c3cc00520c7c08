/*
 * Narrows return types for a chain of option calls: each override calls the same superclass method
 * and casts the result to AppRequestOptions, adding no fields or logic. Keeping this type lets
 * AppRequestManager recognise it with instanceof, and being final it cannot be subclassed further.
 */
package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;

import d0.f_2;

import l.g_2;
import l.l_2;

import n.j_2;

public final class AppRequestOptions extends f_2 {

    /**
     * Every cast in this class throws ClassCastException if the superclass returns an object of
     * another class.
     */
    @Override
    @CheckResult
    public AppRequestOptions e() {
        return (AppRequestOptions) super.e();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    /**
     * The cast holds as long as the superclass clone keeps the runtime class, as Object.clone
     * does.
     */
    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * AppRequestManager.s calls this on a new instance to bring in options that are not of this
     * class; any d0.a_2 subtype is accepted.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions a(@NonNull d0.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    /**
     * In this file l_2 is the imported l.l_2, so only Bitmap transformations of that type fit.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i0(@NonNull l_2<Bitmap> transformation) {
        return (AppRequestOptions) super.i0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Y(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.Y(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions W(int width, int height) {
        return (AppRequestOptions) super.W(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Z(@NonNull Priority priority) {
        return (AppRequestOptions) super.Z(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions g0(boolean skip) {
        return (AppRequestOptions) super.g0(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions h(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.h(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions d(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.d(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.i(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions l0(boolean skip) {
        return (AppRequestOptions) super.l0(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions f(@NonNull j_2 downsampleStrategy) {
        return (AppRequestOptions) super.f(downsampleStrategy);
    }

    /**
     * Y ties value to the option's type, so a mismatched pair fails to compile.
     */
    @Override
    @NonNull
    @CheckResult
    public <Y> AppRequestOptions d0(@NonNull g_2<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.d0(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions j(@NonNull l.b_2 decodeFormat) {
        return (AppRequestOptions) super.j(decodeFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions X(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.X(resourceId);
    }

    /**
     * key is u.l_2, written in full because the simple name l_2 already means l.l_2 in this file.
     */
    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions g(@NonNull u.l_2 key) {
        return (AppRequestOptions) super.g(key);
    }

    /**
     * sizeMultiplier is marked for 0.0 to 1.0 inclusive; the annotation is a lint hint and this
     * class does no check.
     */
    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions f0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.f0(sizeMultiplier);
    }

    /**
     * strategy is l.f_2, written in full because the simple name f_2 here is the superclass
     * d0.f_2.
     */
    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions e0(@NonNull l.f_2 strategy) {
        return (AppRequestOptions) super.e0(strategy);
    }
}
