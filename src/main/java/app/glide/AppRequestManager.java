/*
 * Glide RequestManager subclass that keeps request options as AppRequestOptions and hands out
 * TypedRequestBuilder instances.
 */
package app.glide;

import a0.l_2;
import a0.q_2;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import d0.f_2;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(
            @NonNull Glide glide,
            @NonNull l_2 lifecycle,
            @NonNull q_2 treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * 确保请求选项为 AppRequestOptions 类型
     */
    @Override
    public void s(@NonNull f_2 requestOptions) {
        // Options already of the app type pass through; any other options are passed to a on a
        // fresh AppRequestOptions, which reaches the superclass instead.
        if (requestOptions instanceof AppRequestOptions) {
            super.s(requestOptions);
        } else {
            AppRequestOptions options = new AppRequestOptions().a(requestOptions);
            super.s(options);
        }
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> i(@NonNull Class<ResourceType> resourceClass) {
        // Every typed builder made here is a TypedRequestBuilder bound to this manager and
        // resourceClass.
        return new TypedRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<Bitmap> j() {
        // The cast throws ClassCastException if the inherited call returns a builder of another
        // class.
        return (TypedRequestBuilder<Bitmap>) super.j();
    }
}
