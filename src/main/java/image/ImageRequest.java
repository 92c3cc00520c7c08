package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import tracker.ActivityTracker2;
import d0.f_2;

import java.io.File;

import ui.DisplayUtils;

import u.l_2;
import u.m_2;

/**
 * Builder for one Glide load of type T. Setters return this for chaining, and nothing loads until
 * into or intoCallback.
 */
public class ImageRequest<T> {
    // limit of the short side when keeping aspect ratio
    public int maxSize = 720;

    public boolean keepAspectRatio = false;
    public boolean memoryCache = false;
    public boolean centerCrop = false;
    public DownsampleMode scaleMode = DownsampleMode.CLOSE_TO;
    public boolean animate = false;

    /**
     * 2 selects PREFER_ARGB_8888; any other value selects PREFER_RGB_565.
     */
    public int bitmapConfig = 1;
    public int width;
    public int height;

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
        return loadSized(path, getTargetHeight(), getTargetWidth());
    }

    /**
     * Resets the crop, cache, aspect, mode and animate settings. keepAspectRatio is cleared before
     * setSize, so the new size is stored unscaled.
     */
    public ImageRequest<T> loadSized(Object path, int width, int height) {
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

    /**
     * Re-applies the current keepAspectRatio, so a flag set earlier rescales the new size.
     */
    public ImageRequest<T> setSize(int width, int height) {
        this.width = width;
        this.height = height;
        setKeepAspectRatio(keepAspectRatio);
        return this;
    }

    public ImageRequest<T> setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public void into(ImageView imageView) {
        RequestBuilder<T> builder = buildRequest();
        // buildRequest runs outside the try, so an unsupported path type still throws; only
        // exceptions from starting the load are swallowed.
        try {
            builder.x0(imageView);
        } catch (Throwable e) {
            // ignore
        }
    }

    public void intoCallback(final ImageCallback<T> callback) {
        // A null callback starts no load.
        if (callback == null) {
            return;
        }

        RequestBuilder<T> builder = buildRequest();
        try {
            // onResult receives null from c, from f and when starting throws, and the resource
            // only from h.
            builder.u0(new e0.c_2<T>() {
                @Override
                public void c(@Nullable Drawable placeholder) {
                    callback.onResult(null);
                }

                @Override
                public void f(@Nullable Drawable errorDrawable) {
                    callback.onResult(null);
                }

                @Override
                public void h(@NonNull T resource, @Nullable f0.b_2<? super T> transition) {
                    callback.onResult(resource);
                }
            });
        } catch (Throwable e) {
            callback.onResult(null);
        }
    }

    public final RequestBuilder<T> buildRequest() {
        // Uri, File, String and Integer paths are accepted. Any other non-null type throws
        // IllegalArgumentException, and a null path is passed on as an empty string.
        RequestBuilder<T> builder = Glide.s(ActivityTracker2.getContext()).i(resourceClass);

        // Sets default options by resource type; other classes get none.
        if (resourceClass == Bitmap.class) {
            builder = builder.a(f_2.m0(Bitmap.class).N());
        } else if (resourceClass == File.class) {
            builder = builder.a(f_2.p0(true));
        } else if (resourceClass == y.c_2.class) {
            builder = builder.a(f_2.m0(y.c_2.class).N());
        }

        // load by path type
        RequestBuilder<T> request = builder;
        boolean isNet = false;
        if (path instanceof Uri) {
            request = request.z0((Uri) path);
        } else if (path instanceof File) {
            request = request.A0((File) path);
        } else if (path instanceof String) {
            String imagePath = (String) path;
            // Strings starting with http: or https: are network loads. Paths starting with file:,
            // content: or the separator are used as they are.
            if (imagePath.startsWith("http:") || imagePath.startsWith("https:")) {
                isNet = true;
            } else if (!imagePath.startsWith("file:") && !imagePath.startsWith("content:") && !imagePath.startsWith(File.separator)) {
                imagePath = "file:///android_asset/" + imagePath;
            }
            request = request.D0(imagePath);
        } else if (path instanceof Integer) {
            request = request.B0((Integer) path);
        } else if (path != null) {
            throw new IllegalArgumentException("path is unsupported type");
        } else {
            request = request.D0("");
        }

        n.j_2 priority;
        // The network check comes first, so it takes precedence over centerCrop when the priority
        // is chosen.
        if (isNet) {
            priority = n.j_2.c;
        } else if (centerCrop) {
            priority = n.j_2.e;
        } else {
            priority = n.j_2.b;
        }

        // common options
        request = request.g0(!memoryCache)
                .f(priority)
                .d0(m_2.j, animate);

        // config decode bitmap options
        if (bitmapConfig == 2) {
            request = request.j(l.b_2.PREFER_ARGB_8888);
        } else {
            request = request.j(l.b_2.PREFER_RGB_565);
        }

        // config size
        if (width > 0 && height > 0) {
            // Positive sides are passed as given. If either side is MIN_VALUE, both are passed as
            // MIN_VALUE; otherwise W is not called.
            request = request.W(width, height);
        } else if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) {
            request = request.W(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

        // config downsample strategy
        request = request.g(toDownsample(scaleMode));

        // A drawable placeholder and a resource id may both be applied; setPlaceholder clears the
        // id when it is given a drawable.
        if (placeholder != null) {
            request = request.Y(placeholder);
        }

        if (placeholderResId != 0) {
            request = request.X(placeholderResId);
        }

        if (errorDrawable != null) {
            request = request.i(errorDrawable);
        }

        if (errorResId != 0) {
            request = request.h(errorResId);
        }

        return request;
    }

    /**
     * Landscape gives 1920x1280 and portrait gives 1280x1920.
     */
    public static int getTargetWidth() {
        return DisplayUtils.isLandscape() ? 1920 : 1280;
    }

    public static int getTargetHeight() {
        return DisplayUtils.isLandscape() ? 1280 : 1920;
    }

    /**
     * CLOSE_TO and any unlisted mode get a new QualityStrategy on each call. A null mode throws
     * NullPointerException from the switch.
     */
    public static l_2 toDownsample(DownsampleMode mode) {
        l_2 s;
        switch (mode) {
            case AT_LEAST: {
                s = l_2.a;
                break;
            }
            case AT_MOST: {
                s = l_2.b;
                break;
            }
            case FIT_CENTER: {
                s = l_2.c;
                break;
            }
            case CENTER_INSIDE: {
                s = l_2.d;
                break;
            }
            case CENTER_OUTSIDE: {
                s = l_2.e;
                break;
            }
            case NONE: {
                s = l_2.f;
                break;
            }
            case ADJUST_LONG: {
                s = new DownsampleMode.AdjustLongStrategy();
                break;
            }
            // CLOSE_TO
            default: {
                s = new DownsampleMode.QualityStrategy();
                break;
            }
        }
        return s;
    }

    public ImageRequest<T> setKeepAspectRatio(boolean flag) {
        // Sizes holding MIN_VALUE are left as they are, and the flag is not stored.
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) {
            return this;
        }

        this.keepAspectRatio = flag;
        // Scales the size down in place so the short side is at most maxSize, keeping the ratio;
        // e.g. 1920x1280 becomes 1080x720. Sizes whose short side is already within maxSize, or
        // that are not positive, are unchanged.
        if (flag && width > 0 && height > 0) {
            int realWidth = width;
            int realHeight = height;

            // width/height ratio
            //            sw(real)
            //    ------------------------
            //             sh(real)
            float ratio = 1.0f * realWidth / realHeight;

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
        // A drawable replaces any resource placeholder.
        if (placeholder != null) {
            this.placeholderResId = 0;
        }
        return this;
    }

    public static void clearCache() {
        Glide.c(ActivityTracker2.getContext()).b();
    }
}
