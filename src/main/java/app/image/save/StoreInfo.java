/*
 * Result of a save: the written path and, when one was obtained, a content Uri. copyFrom copies
 * both fields from another instance.
 */
package app.image.save;

import android.net.Uri;

public class StoreInfo {
    public String path;
    public Uri uri;

    public void copyFrom(StoreInfo storeInfo) {
        path = storeInfo.path;
        uri = storeInfo.uri;
    }

    @Override
    public String toString() {
        return "StoreInfo{" +
                "path='" + path + '\'' +
                ", uri=" + uri +
                '}';
    }
}
