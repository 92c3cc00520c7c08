/*
 * Lets a view ask whether the picker's album has loaded, and report a chosen album.
 */
package app.photo;

import gallery.PhotoItem;

public interface PickerStateListener {
   boolean isPickerActive();
   void onAlbumSelected(PhotoItem album);
}
