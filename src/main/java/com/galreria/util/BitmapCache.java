/*
 * Caches decoded thumbnails in an LRU keyed by path and size, with each entry measured in bitmap
 * bytes. A miss queues a decode on one of two worker threads and returns null. The worker stores a
 * successful result, then posts the callback to the main thread; it also posts when decoding
 * fails, passing null. Two requests for the same key made before either finishes both decode.
 */
package com.galreria.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of image files, decoded in the background to about size pixels and kept in a memory
 * cache. loadBitmap returns a cached bitmap at once, else null and reports it later on the main
 * thread (BitmapCallback.onBitmapLoaded).
 */
public class BitmapCache {
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap, String path);
    }

    /**
     * Since sizeOf counts bytes, the limit is 16 MiB of pixels; for example, about 64 thumbnails
     * of 256x256 ARGB_8888 at 256 KiB each.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Drawable getDefaultDrawable() {
        return new ColorDrawable(0xFFE0E0E0);
    }

    /** The overlay shown on a selected cell. */
    public static Drawable getSelectedOverlay() {
        return new ColorDrawable(0x66000000);
    }

    public Bitmap loadBitmap(String path, int size, BitmapCallback callback) {
        if (path == null) {
            return null;
        }
        // The key includes the size, so one file requested at two sizes is cached twice.
        Bitmap cached = cache.get(path + "#" + size);
        if (cached != null) {
            return cached;
        }
        executor.execute(() -> {
            Bitmap bitmap = decode(path, size);
            if (bitmap != null) {
                cache.put(path + "#" + size, bitmap);
            }
            if (callback != null) {
                // Posted even when the bitmap is null, so the caller learns the load has ended.
                main.post(() -> callback.onBitmapLoaded(bitmap, path));
            }
        });
        return null;
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the shorter side, halved once more, still reaches size. For
        // 4000x3000 and size 200: 1500, 750 and 375 pass, 187 fails, so sample 8 decodes about
        // 500x375. A size of 0 or less keeps full resolution.
        while (size > 0 && Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
