/*
 * Receives the StoreInfo from an asynchronous bitmap save.
 */
package app.funny;

import app.image.save.StoreInfo;

public interface ResultCallback {
    void onResult(StoreInfo info);
}
