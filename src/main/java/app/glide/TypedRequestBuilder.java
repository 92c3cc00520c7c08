/*
 * Glide RequestBuilder subclass whose overrides each make a single call to the same superclass
 * method and cast the result back to TypedRequestBuilder, so chained calls keep this type and its
 * TranscodeType. AppRequestManager.i creates instances with the manager and the requested resource
 * class, and AppRequestManager.j returns one cast to the Bitmap form. It holds no state of its
 * own; all request state lives in the superclass.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import d0.e_2;

import java.io.File;

import l.f_2;
import l.g_2;

import u.l_2;

public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * transcodeClass fixes TranscodeType, which every override keeps in its return type.
     */
    public TypedRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * listener is typed by TranscodeType, so it must match this builder's result type; null is
     * allowed.
     */
    @Override
    @CheckResult
    public TypedRequestBuilder<TranscodeType> m0(@Nullable e_2<TranscodeType> listener) {
        return (TypedRequestBuilder<TranscodeType>) super.m0(listener);
    }

    /**
     * Accepts options of any d0.a_2 subtype, AppRequestOptions included.
     */
    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> a(@NonNull d0.a_2<?> options) {
        return (TypedRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> d(@NonNull Class<?> resourceClass) {
        return (TypedRequestBuilder<TranscodeType>) super.d(resourceClass);
    }

    /**
     * This cast depends on the superclass clone preserving the runtime class, which cloning
     * through Object.clone does.
     */
    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> clone() {
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> f(@NonNull n.j_2 downsampleStrategy) {
        return (TypedRequestBuilder<TranscodeType>) super.f(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> j(@NonNull l.b_2 decodeFormat) {
        return (TypedRequestBuilder<TranscodeType>) super.j(decodeFormat);
    }

    /**
     * key is the imported u.l_2, not the l.l_2 taken by i0 below; both share the simple name l_2.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> g(@NonNull l_2 key) {
        return (TypedRequestBuilder<TranscodeType>) super.g(key);
    }

    /**
     * resourceId must be a drawable id for lint; no runtime check happens here.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> h(@DrawableRes int resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.h(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> i(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.i(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> z0(@Nullable Uri uri) {
        return (TypedRequestBuilder<TranscodeType>) super.z0(uri);
    }

    @Override
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> A0(@Nullable File file) {
        return (TypedRequestBuilder<TranscodeType>) super.A0(file);
    }

    @Override
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> B0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.B0(resourceId);
    }

    /**
     * model is typed Object, so the compiler checks nothing about what is passed.
     */
    @Override
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> C0(@Nullable Object model) {
        return (TypedRequestBuilder<TranscodeType>) super.C0(model);
    }

    @Override
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> D0(@Nullable String string) {
        return (TypedRequestBuilder<TranscodeType>) super.D0(string);
    }

    /**
     * N, O, P and Q take no argument and only narrow the return type.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> N() {
        return (TypedRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> O() {
        return (TypedRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> P() {
        return (TypedRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> Q() {
        return (TypedRequestBuilder<TranscodeType>) super.Q();
    }

    /**
     * width and height go through unchanged; this class adds no bounds check.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> W(int width, int height) {
        return (TypedRequestBuilder<TranscodeType>) super.W(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> X(@DrawableRes int resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.X(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> Y(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.Y(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> Z(@NonNull Priority priority) {
        return (TypedRequestBuilder<TranscodeType>) super.Z(priority);
    }

    /**
     * Y ties value to the option's type parameter, so a mismatched pair is a compile error.
     */
    @Override
    @NonNull
    @CheckResult
    public <Y> TypedRequestBuilder<TranscodeType> d0(@NonNull g_2<Y> option, @NonNull Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.d0(option, value);
    }

    /**
     * strategy is the imported l.f_2, unrelated by name to the d0.f_2 that AppRequestOptions
     * extends.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> e0(@NonNull f_2 strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.e0(strategy);
    }

    /**
     * The 0.0 to 1.0 range is a lint annotation; nothing in this class enforces it.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> f0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (TypedRequestBuilder<TranscodeType>) super.f0(sizeMultiplier);
    }

    /**
     * The boolean is forwarded as is; this class supplies no default.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> g0(boolean skip) {
        return (TypedRequestBuilder<TranscodeType>) super.g0(skip);
    }

    /**
     * Written as l.l_2 in full since l_2 alone means u.l_2 in this file; only Bitmap
     * transformations fit.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> i0(@NonNull l.l_2<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.i0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedRequestBuilder<TranscodeType> l0(boolean skip) {
        return (TypedRequestBuilder<TranscodeType>) super.l0(skip);
    }
}
