package app.glide;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * 确保请求选项为 AppRequestOptions 类型
     */
    @Override
    public void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options of another class are replaced by a new AppRequestOptions built from them, so the
        // stored options always have this class.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            AppRequestOptions options = new AppRequestOptions().apply(requestOptions);
            super.setRequestOptions(options);
        }
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Returns the subclass builder so chained calls keep the TypedRequestBuilder type.
        return new TypedRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only if the superclass result is a TypedRequestBuilder; otherwise it
        // throws ClassCastException.
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }
}
