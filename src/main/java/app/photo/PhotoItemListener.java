/*
 * Callbacks the picker receives when a photo is previewed, checked or unchecked.
 */
package app.photo;

import gallery.PhotoItem;

public interface PhotoItemListener {
   void onPhotoPreview(PhotoItem item);
   void onPhotoChecked(PhotoItem item);
   void onPhotoUnchecked(PhotoItem item, int position);
}
