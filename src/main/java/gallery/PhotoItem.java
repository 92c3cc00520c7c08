/*
 * Mutable record shared by photo grids and album lists. PhotoLibrary fills uri, id, the album
 * fields and count, while the picking code tracks selection through picked and pickCount.
 */
package gallery;

import android.net.Uri;

/**
 * One photo of the library, or one album (then uri is the album's newest photo and count its size).
 * A photo can be picked more than once; pickCount says how often.
 */
public class PhotoItem {
    public Uri uri;
    public long id;
    public String albumId;
    public String albumName;
    /**
     * Set only on album entries, where PhotoLibrary counts the bucket's photos; stays zero on
     * single photos.
     */
    public int count;
    /**
     * Independent of pickCount: neither setPickCount nor the counters touch it, so callers must
     * keep the two in step.
     */
    public boolean picked;
    public int pickCount;

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public void increasePickCount() {
        pickCount++;
    }

    public void decreasePickCount() {
        // The guard keeps the count from going below zero, so an extra decrease does nothing.
        if (pickCount > 0) {
            pickCount--;
        }
    }

    /** True once every pick of this photo was taken back. */
    public boolean isUnpicked() {
        return pickCount <= 0;
    }

    public int getPickCount() {
        return pickCount;
    }

    public void setPickCount(int pickCount) {
        this.pickCount = pickCount;
    }

    /** The number shown on a picked cell (how often it is picked). */
    public int getIndex() {
        // Same value as getPickCount; a photo picked twice shows 2.
        return pickCount;
    }

    public boolean isSamePhoto(PhotoItem other) {
        // Compares by uri only, so items for one photo from different reloads match. It is false
        // when other or this item's uri is null.
        return other != null && uri != null && uri.equals(other.uri);
    }
}
