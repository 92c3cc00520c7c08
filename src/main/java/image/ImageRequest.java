package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import tracker.ActivityStack;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import ui.DisplayUtils;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

public class ImageRequest<T> {
    // limit of the short side when keeping aspect ratio
    public int maxSize = 720;

    public boolean keepAspectRatio = false;
    public boolean memoryCache = false;
    public boolean centerCrop = false;
    public DownsampleMode scaleMode = DownsampleMode.CLOSE_TO;
    public boolean animate = false;

    /**
     * Only 2 selects ARGB_8888 in buildRequest; 1 and every other value decode as RGB_565.
     */
    public int bitmapConfig = 1;
    public int width;
    public int height;

    /**
     * The path may be a Uri, File, String, Integer resource id or null; any other type makes
     * buildRequest throw.
     */
    public Object path;
    public Drawable placeholder;
    public int placeholderResId;
    public Drawable errorDrawable;
    public int errorResId;

    public final Class<T> resourceClass;

    public ImageRequest(Class<T> resourceClass) {
        this.resourceClass = resourceClass;
    }

    public static ImageRequest<Bitmap> of(Object path) {
        ImageRequest<Bitmap> request = new ImageRequest<>(Bitmap.class);
        request.load(path);
        return request;
    }

    public static ImageRequest<Bitmap> ofSized(Object path, int width, int height) {
        ImageRequest<Bitmap> request = new ImageRequest<>(Bitmap.class);
        request.loadSized(path, width, height);
        return request;
    }

    public ImageRequest<T> load(Object path) {
        // The target size depends on orientation: 1920x1280 in landscape and 1280x1920 otherwise.
        return loadSized(path, getTargetWidth(), getTargetHeight());
    }

    public ImageRequest<T> loadSized(Object path, int width, int height) {
        // This resets the per-load flags to their defaults but leaves bitmapConfig, maxSize,
        // placeholders and error images as they were. keepAspectRatio is cleared before setSize,
        // so the size is stored as given.
        setCenterCrop(false);
        setMemoryCache(false);
        setKeepAspectRatio(false);
        setScaleMode(DownsampleMode.CLOSE_TO);
        setPath(path);
        setSize(width, height);
        setAnimate(false);
        return this;
    }

    public ImageRequest<T> setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public ImageRequest<T> setMemoryCache(boolean memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }

    public ImageRequest<T> setScaleMode(DownsampleMode scaleMode) {
        this.scaleMode = scaleMode;
        return this;
    }

    public ImageRequest<T> setPath(Object path) {
        this.path = path;
        return this;
    }

    public ImageRequest<T> setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Reapplying the current keepAspectRatio flag clamps a new size when the flag is on; with
        // the flag off, this call leaves the size untouched.
        setKeepAspectRatio(keepAspectRatio);
        return this;
    }

    public ImageRequest<T> setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public void into(ImageView imageView) {
        // buildRequest runs outside the try, so the exception for an unsupported path type reaches
        // the caller; only failures from into are swallowed.
        RequestBuilder<T> builder = buildRequest();
        try {
            builder.into(imageView);
        } catch (Throwable e) {
            // ignore
        }
    }

    public void intoCallback(final ImageCallback<T> callback) {
        if (callback == null) {
            return;
        }

        // Here too buildRequest is outside the try, so its exception reaches the caller and the
        // callback is not invoked.
        RequestBuilder<T> builder = buildRequest();
        try {
            // onResult receives null from onLoadCleared, from onLoadFailed and when starting throws,
            // and the resource only from onResourceReady.
            builder.into(new com.bumptech.glide.request.target.CustomTarget<T>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    callback.onResult(null);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    callback.onResult(null);
                }

                @Override
                public void onResourceReady(@NonNull T resource, @Nullable com.bumptech.glide.request.transition.Transition<? super T> transition) {
                    callback.onResult(resource);
                }
            });
        } catch (Throwable e) {
            callback.onResult(null);
        }
    }

    public final RequestBuilder<T> buildRequest() {
        RequestBuilder<T> builder = Glide.with(ActivityStack.getContext()).as(resourceClass);

        if (resourceClass == Bitmap.class) {
            // Bitmap and GIF requests lock their decode type, File requests skip the memory cache,
            // and other classes get neither option.
            builder = builder.apply(RequestOptions.decodeTypeOf(Bitmap.class).lock());
        } else if (resourceClass == File.class) {
            builder = builder.apply(RequestOptions.skipMemoryCacheOf(true));
        } else if (resourceClass == com.bumptech.glide.load.resource.gif.GifDrawable.class) {
            builder = builder.apply(RequestOptions.decodeTypeOf(com.bumptech.glide.load.resource.gif.GifDrawable.class).lock());
        }

        // load by path type
        RequestBuilder<T> request = builder;
        boolean isNet = false;
        if (path instanceof Uri) {
            request = request.load((Uri) path);
        } else if (path instanceof File) {
            request = request.load((File) path);
        } else if (path instanceof String) {
            String imagePath = (String) path;
            if (imagePath.startsWith("http:") || imagePath.startsWith("https:")) {
                isNet = true;
            } else if (!imagePath.startsWith("file:") && !imagePath.startsWith("content:") && !imagePath.startsWith(File.separator)) {
                imagePath = "file:///android_asset/" + imagePath;
            }
            request = request.load(imagePath);
        } else if (path instanceof Integer) {
            request = request.load((Integer) path);
        } else if (path != null) {
            throw new IllegalArgumentException("path is unsupported type");
        } else {
            // A null path is loaded as an empty string rather than as a null model.
            request = request.load("");
        }

        com.bumptech.glide.load.engine.DiskCacheStrategy diskStrategy;
        // The network check comes first, so it takes precedence over centerCrop when the strategy
        // is chosen.
        if (isNet) {
            // Network sources keep the downloaded data on disk, and local ones are disk-cached
            // only when centerCrop is set. The memory cache below is skipped unless memoryCache is
            // true.
            diskStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.DATA;
        } else if (centerCrop) {
            diskStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC;
        } else {
            diskStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.NONE;
        }

        // common options
        request = request.skipMemoryCache(!memoryCache)
                .diskCacheStrategy(diskStrategy)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, animate);

        // config decode bitmap options
        if (bitmapConfig == 2) {
            request = request.format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        } else {
            request = request.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        }

        // config size
        if (width > 0 && height > 0) {
            // Positive sides are passed as given. If either side is MIN_VALUE, both are passed as
            // MIN_VALUE; otherwise override is not called.
            request = request.override(width, height);
        } else if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) {
            // Integer.MIN_VALUE is Glide's original-size marker, so asking for it on either side
            // loads at full size.
            request = request.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

        // config downsample strategy
        request = request.downsample(toDownsample(scaleMode));

        if (placeholder != null) {
            request = request.placeholder(placeholder);
        }

        // The drawable is applied first and a non-zero resource id after it. setPlaceholder zeroes
        // the id when given a drawable, so the drawable is not followed by a stale id.
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId);
        }

        if (errorDrawable != null) {
            request = request.error(errorDrawable);
        }

        if (errorResId != 0) {
            request = request.error(errorResId);
        }

        return request;
    }

    public static int getTargetWidth() {
        return DisplayUtils.isLandscape() ? 1920 : 1280;
    }

    public static int getTargetHeight() {
        return DisplayUtils.isLandscape() ? 1280 : 1920;
    }

    public static DownsampleStrategy toDownsample(DownsampleMode mode) {
        DownsampleStrategy s;
        switch (mode) {
            case AT_LEAST: {
                s = DownsampleStrategy.AT_LEAST;
                break;
            }
            case AT_MOST: {
                s = DownsampleStrategy.AT_MOST;
                break;
            }
            case FIT_CENTER: {
                s = DownsampleStrategy.FIT_CENTER;
                break;
            }
            case CENTER_INSIDE: {
                s = DownsampleStrategy.CENTER_INSIDE;
                break;
            }
            case CENTER_OUTSIDE: {
                s = DownsampleStrategy.CENTER_OUTSIDE;
                break;
            }
            case NONE: {
                s = DownsampleStrategy.NONE;
                break;
            }
            case ADJUST_LONG: {
                s = new DownsampleMode.AdjustLongStrategy();
                break;
            }
            // CLOSE_TO
            default: {
                // CLOSE_TO and any mode without its own case get QualityStrategy. Each call builds
                // a new object for the custom strategies.
                s = new DownsampleMode.QualityStrategy();
                break;
            }
        }
        return s;
    }

    public ImageRequest<T> setKeepAspectRatio(boolean flag) {
        // A MIN_VALUE side means original size, so the call then changes nothing, not even the
        // flag.
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) {
            return this;
        }

        this.keepAspectRatio = flag;
        if (flag && width > 0 && height > 0) {
            int realWidth = width;
            int realHeight = height;

            // width/height ratio
            //            sw(real)
            //    ------------------------
            //             sh(real)
            float ratio = 1.0f * realWidth / realHeight;

            // The short side is capped at maxSize with the ratio kept; for example, 1920x1280 with
            // maxSize 720 has ratio 1.5 and becomes 1080x720. A size whose short side is already
            // within maxSize is left alone, so repeated calls do not shrink it further.
            if (ratio >= 1) {
                // max length is short side
                if (realHeight > maxSize) {
                    realWidth = (int) (1.0f * maxSize * ratio);
                    realHeight = maxSize;
                }
            } else {
                // max length is short side
                if (realWidth > maxSize) {
                    realWidth = maxSize;
                    realHeight = (int) (1.0f * maxSize / ratio);
                }
            }

            width = realWidth;
            height = realHeight;
        }

        return this;
    }

    public ImageRequest<T> setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        // A drawable overrides any resource id. Passing null clears the drawable but keeps the id.
        if (placeholder != null) {
            this.placeholderResId = 0;
        }
        return this;
    }

    public static void clearCache() {
        // This clears only Glide's memory cache; disk entries stay.
        Glide.get(ActivityStack.getContext()).clearMemory();
    }
}
