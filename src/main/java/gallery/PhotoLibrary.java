/*
 * Keeps an in-memory snapshot of the device's images and their buckets. query builds it on a
 * worker, and loadAlbums publishes it by replacing the photos and albums lists whole. A generation
 * counter stamps each load so that only the newest, uncancelled load publishes. getPhotos and
 * getAlbumList hand out new lists each time. The first addListener creates one ContentObserver and
 * the last removeListener drops it; each observed change starts a load whose completion calls
 * every listener's onRefresh.
 */
package gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import tracker.ActivityStack;
import util.ThreadUtils;

/**
 * The device's photos from MediaStore, newest first, grouped into albums (buckets). Album id "0"
 * is "all photos". Loading runs in the background; results are swapped in on the main thread.
 * While listeners are registered, a change in MediaStore reloads and tells them (onRefresh).
 */
public class PhotoLibrary {
    /**
     * getPhotos treats this id as matching every photo, whatever its bucket.
     */
    public static final String ALL_ID = "0";
    private static PhotoLibrary instance;

    /**
     * Replaced as a whole by loadAlbums and never changed in place.
     */
    private ArrayList<PhotoItem> photos = new ArrayList<>();
    private ArrayList<PhotoItem> albums = new ArrayList<>();
    private final ArrayList<MediaListener> listeners = new ArrayList<>();
    /**
     * Incremented by every load and by cancelLoading; a finished load publishes only if its stamp
     * still equals this value.
     */
    private int generation;
    /**
     * Created with the first listener and cleared when the last one is removed.
     */
    private ContentObserver observer;

    /**
     * Lazy singleton; synchronized so two threads cannot create two instances.
     */
    public static synchronized PhotoLibrary getInstance() {
        if (instance == null) {
            instance = new PhotoLibrary();
        }
        return instance;
    }

    /** Loads in the background, then runs done (may be null) on the main thread. */
    public void loadAlbums(Runnable done) {
        // Example: two loads started back to back get stamps 1 and 2. When the first finishes,
        // generation is already 2, so its results are dropped and its done never runs.
        final int gen = ++generation;
        // Each load fills its own fresh lists and publishes them only on completion, so a dropped
        // load never disturbs the published ones.
        final ArrayList<PhotoItem> newPhotos = new ArrayList<>();
        final ArrayList<PhotoItem> newAlbums = new ArrayList<>();
        ThreadUtils.executeThen(() -> query(newPhotos, newAlbums), () -> {
            if (gen != generation) {
                return; // cancelled or superseded
            }
            photos = newPhotos;
            albums = newAlbums;
            if (done != null) {
                done.run();
            }
        });
    }

    public void cancelLoading() {
        // Makes any in-flight load's stamp stale, so its results and callback are discarded; it
        // does not stop the query itself.
        generation++;
    }

    /**
     * Reads id, bucket id and bucket name newest first. It appends every image to outPhotos and
     * builds one album entry per bucket, then puts the all-photos entry in front.
     */
    private static void query(ArrayList<PhotoItem> outPhotos, ArrayList<PhotoItem> outAlbums) {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // LinkedHashMap keeps buckets in the order first met. Because rows come newest first,
        // albums are ordered by their newest photo and each album's uri is its newest image.
        LinkedHashMap<String, PhotoItem> buckets = new LinkedHashMap<>();
        try (Cursor cursor = ActivityStack.getContext().getContentResolver().query(base, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PhotoItem item = new PhotoItem();
                    item.id = cursor.getLong(0);
                    // Builds the content uri from the row id.
                    item.uri = ContentUris.withAppendedId(base, item.id);
                    // A null bucket id becomes the empty string, so all such photos share one
                    // album entry under that key.
                    item.albumId = cursor.isNull(1) ? "" : cursor.getString(1);
                    item.albumName = cursor.isNull(2) ? "" : cursor.getString(2);
                    outPhotos.add(item);
                    PhotoItem album = buckets.get(item.albumId);
                    if (album == null) {
                        album = new PhotoItem();
                        album.albumId = item.albumId;
                        album.albumName = item.albumName;
                        album.uri = item.uri;
                        buckets.put(item.albumId, album);
                    }
                    // Every photo, including the one that created the entry, adds one, so count
                    // ends at the bucket's photo total.
                    album.count++;
                }
            }
        } catch (Throwable e) {
            // no permission or no provider: an empty library
        }
        // Built after the loop, and also when the query threw, so the album list always starts
        // with the all-photos entry. On an empty library that entry has count 0 and a null uri.
        PhotoItem all = new PhotoItem();
        all.albumId = ALL_ID;
        all.albumName = ActivityStack.getContext().getString(com.galreria.media.R.string.photo_picker_all);
        all.count = outPhotos.size();
        all.uri = outPhotos.isEmpty() ? null : outPhotos.get(0).uri;
        outAlbums.add(all);
        outAlbums.addAll(buckets.values());
    }

    /** A new list of the photos of one album ("0" = all). */
    public ArrayList<PhotoItem> getPhotos(String albumId) {
        ArrayList<PhotoItem> list = new ArrayList<>();
        for (PhotoItem item : photos) {
            if (ALL_ID.equals(albumId) || (item.albumId != null && item.albumId.equals(albumId))) {
                list.add(item);
            }
        }
        return list;
    }

    /** The albums, "all photos" first. */
    public ArrayList<PhotoItem> getAlbumList() {
        // Shallow copy: the list is new, but the PhotoItem objects are shared with the library, so
        // setting picked on one shows through.
        return new ArrayList<>(albums);
    }

    public void addListener(MediaListener listener) {
        // Null and duplicate listeners are ignored, so each listener is told once per refresh.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (observer == null) {
            // The main-looper handler makes onChange, and so the start of the reload, run on the
            // main thread.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    // Each change starts a new load that supersedes any unfinished one, so
                    // overlapping changes end in one notify, for the newest load.
                    loadAlbums(PhotoLibrary.this::notifyRefresh);
                }
            };
            // If registration throws, the listener stays in the list and observer stays non-null.
            try {
                ContentResolver resolver = ActivityStack.getContext().getContentResolver();
                resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            } catch (Throwable ignored) {
            }
        }
    }

    public void removeListener(MediaListener listener) {
        // Removing an unknown listener does nothing; the observer is unregistered only once the
        // list is empty.
        listeners.remove(listener);
        if (listeners.isEmpty() && observer != null) {
            try {
                ActivityStack.getContext().getContentResolver().unregisterContentObserver(observer);
            } catch (Throwable ignored) {
            }
            observer = null;
        }
    }

    private void notifyRefresh() {
        // Iterates a copy, so a listener may add or remove listeners inside onRefresh.
        for (MediaListener listener : new ArrayList<>(listeners)) {
            listener.onRefresh();
        }
    }
}
