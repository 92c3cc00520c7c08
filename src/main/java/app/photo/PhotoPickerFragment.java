/*
 * A photo picker dialog that shows one album's photos in a grid, keeps the user's picks in
 * pickedItems and hands back their URIs. Albums load when onStateChanged receives 0. The library
 * listener is added at 12 and removed at 13, where loading is cancelled and a still-pending
 * callback gets an empty list. pickedItems is shared with the picked-photo strip, so each change
 * is followed by refreshList, updateNextButton and updateNumText. The result goes to the next page
 * as a message, or to options.resultCallback, which is nulled after one call.
 */
package app.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.handler.HandlerMessages;

import app.util.ResourceHelper;

import base.BaseDialog;
import base.DialogHost;

import com.galreria.media.R;
import com.galreria.photo.picker.PhotoAlbumLayout;
import com.galreria.photo.picker.PhotoListLayout;
import com.galreria.photo.picker.PhotoNumTextLayout;
import com.galreria.photo.picker.PhotoPickedLayout;

import util.CollectionUtils;
import util.ToastUtils;

import gallery.MediaListener;
import gallery.PhotoItem;
import gallery.PhotoLibrary;

import image.ImageRequest;

import java.util.ArrayList;

import preview.PreviewRequest;

@SuppressLint("ViewConstructor")
public class PhotoPickerFragment extends BaseDialog
        implements View.OnClickListener, MediaListener, PhotoItemListener, PickerStateListener {

   /**
    * Picks are kept in pick order. The same instance is handed to pickedLayout, so it is only
    * changed in place.
    */
   public final ArrayList<PhotoItem> pickedItems = new ArrayList<>();
   public final PickerOptions options;
   public TextView albumTitle;
   public PhotoPickedLayout pickedLayout;
   public PhotoListLayout photoList;
   public PhotoNumTextLayout numTextLayout;
   public PhotoAlbumLayout albumLayout;
   public TextView nextButton;
   public ImageView emptyView;
   /**
    * Starts at the all-photos album and changes in onAlbumSelected; onRefresh and loadCurrentAlbum
    * reload whichever album it names.
    */
   public String currentAlbumId = PhotoLibrary.ALL_ID;
   /**
    * Reset to false at state 0 and set true in loadCurrentAlbum; isPickerActive reports it.
    */
   public boolean albumLoaded;

   public PhotoPickerFragment(Context context, DialogHost host, PickerOptions options) {
      super(context, host, true);
      albumLoaded = false;
      this.options = options;
      initViews(context);
   }

   public final void initViews(Context context) {
      View view = View.inflate(context, R.layout.photo_picker_layout, null);
      setContentView(view);

      View topLayout = view.findViewById(R.id.photo_picker_top_layout);
      setTitleView(topLayout);

      View exitButton = view.findViewById(R.id.photo_picker_exit_button);
      exitButton.setOnClickListener(this);

      numTextLayout = view.findViewById(R.id.photo_picker_num_text_layout);

      nextButton = view.findViewById(R.id.photo_picker_next_button);
      nextButton.setOnClickListener(this);
      // Starts disabled. updateNextButton below enables it at once only when minCount is 0.
      nextButton.setEnabled(false);

      pickedLayout = view.findViewById(R.id.photo_picked_layout);
      pickedLayout.setListener(this);

      photoList = view.findViewById(R.id.photo_picker_photo_list);
      photoList.setListener(this);

      albumLayout = view.findViewById(R.id.photo_picker_album_layout);
      albumLayout.setListener(this);
      // The album and picked views reuse the grid's thumbnail size, so photoList must be bound
      // before them.
      albumLayout.setThumbSize(photoList.getThumbSize());
      albumLayout.setAlbumId(currentAlbumId);

      pickedLayout.setPickedList(pickedItems);
      pickedLayout.setThumbSize(photoList.getThumbSize());
      emptyView = view.findViewById(R.id.photo_picker_empty_view);
      albumTitle = view.findViewById(R.id.photo_picker_album_title);

      numTextLayout.setNumRange(options.minCount, options.maxCount);
      updateNextButton();
      updateNumText();
   }

   @Override
   public void onStateChanged(int state) {
      super.onStateChanged(state);
      switch (state) {
         case 0:
            albumLoaded = false;
            // loadCurrentAlbum is passed as the callback to loadAlbums, and albumLoaded turns true
            // only when it runs.
            PhotoLibrary.getInstance().loadAlbums(this::loadCurrentAlbum);
            break;
         case 12:
            PhotoLibrary.getInstance().addListener(this);
            break;
         case 13:
            PhotoLibrary library = PhotoLibrary.getInstance();
            library.cancelLoading();
            library.removeListener(this);
            if (options.cropEnabled) {
               ImageRequest.clearCache();
            }
            // If confirmSelection already used the callback, it is null here and nothing more is
            // sent.
            deliverResult(); // - notify an empty result if none was delivered
            break;
      }
   }

   @Override
   public boolean onBackPressed() {
      // Back first closes an open album list instead of leaving the picker.
      if (albumLayout.isShowing()) {
         albumLayout.hide();
         return true;
      }
      return super.onBackPressed();
   }

   @Override
   public void onClick(View v) {
      final int id = v.getId();
      if (id == R.id.photo_picker_exit_button) {
         dismiss();
      } else if (id == R.id.photo_picker_next_button) {
         confirmSelection();
      }
   }

   @Override
   public void onPhotoChecked(PhotoItem item) {
      if (options.isMultiSelect()) {
         // At the limit the check is refused with a toast; with maxCount 9, the #photo_num# token
         // becomes 9.
         if (pickedItems.size() >= options.maxCount) {
            String maxText = ResourceHelper.getString(R.string.photo_picker_max_limit);
            if (maxText != null) {
               maxText = maxText.replace("#photo_num#", String.valueOf(options.maxCount));
            }
            ToastUtils.show(maxText);
            return;
         }
      } else {
         // Unselect the other selected items
         for (PhotoItem selected : pickedItems) {
            selected.setPicked(false);
         }
         // After this clear and the add below, single-select holds exactly one pick.
         pickedItems.clear();
      }
      item.setPicked(true);
      // increasePickCount pairs with decreasePickCount in onPhotoUnchecked, which clears the
      // picked flag only when isUnpicked reports true.
      item.increasePickCount();
      pickedItems.add(item);
      refreshList(true);
      updateNextButton();
      updateNumText();
   }

   @Override
   public void onPhotoUnchecked(PhotoItem item, int position) {
      // An out-of-range position falls back to the item's last occurrence; for example, position 5
      // with 3 picks is searched with lastIndexOf.
      if (position < 0 || position >= pickedItems.size()) {
         position = pickedItems.lastIndexOf(item);
      }
      if (position < 0) {
         return; // It is not picked, exit directly
      }
      PhotoItem removed = pickedItems.get(position);
      // If the slot holds a different item, the given item is removed instead. remove(Object)
      // drops its first equal entry, which may not be the slot at position.
      if (removed != item) {
         removed = item;
      }
      pickedItems.remove(removed);
      removed.decreasePickCount();
      if (removed.isUnpicked()) {
         item.setPicked(false);
      }
      // A removal redraws without animation, unlike a check, which passes true.
      refreshList(false);
      updateNextButton();
      updateNumText();
   }

   @Override
   public void onPhotoPreview(PhotoItem item) {
      PreviewRequest dialog = new PreviewRequest();
      dialog.uriList.add(item.uri);
      Message msg = Message.obtain();
      msg.what = HandlerMessages.MSG_DIALOG;
      msg.obj = dialog;
      sendMessage(msg);
   }

   @Override
   public void onAlbumSelected(PhotoItem album) {
      // The id is stored first so that a later onRefresh reloads the newly chosen album.
      currentAlbumId = album.albumId;
      loadAlbum(currentAlbumId);
      albumLayout.setAlbumId(currentAlbumId);
      albumLayout.hide();
      albumTitle.setText(album.albumName);
   }

   @Override
   public boolean isPickerActive() {
      return albumLoaded;
   }

   @Override
   public void onRefresh() {
      syncPickedItems();
      // syncPickedItems runs first so picks are rebound to the reloaded items before the grid is
      // rebuilt.
      loadAlbum(currentAlbumId); // reload current album
   }

   @Override
   public View getOverlayView() {
      return null;
   }

   public final void refreshList(boolean animate) {
      photoList.refresh();
      pickedLayout.refresh(animate);
   }

   private void loadCurrentAlbum() {
      loadAlbum(currentAlbumId);
      albumLoaded = true;
   }

   public final void loadAlbum(String albumId) {
      ArrayList<PhotoItem> list = PhotoLibrary.getInstance().getPhotos(albumId);
      // For an empty album the grid is hidden, but setupLayout below still receives the empty
      // list.
      if (list.isEmpty()) {
         // We should show an empty view
         photoList.setVisibility(INVISIBLE);
         emptyView.setImageResource(R.drawable.photo_picker_empty);
         emptyView.setVisibility(VISIBLE);
      } else {
         photoList.setVisibility(VISIBLE);
         emptyView.setVisibility(GONE);
      }
      photoList.setupLayout(list);
   }

   public final void updateNumText() {
      // Single-select has no count to show, so the counter is hidden.
      if (!options.isMultiSelect()) {
         numTextLayout.setVisibility(INVISIBLE);
      } else {
         numTextLayout.setVisibility(VISIBLE);
         numTextLayout.setPickedNum(pickedItems.size());
      }
   }

   public final void updateNextButton() {
      // With minCount 2 the button stays disabled at one pick and enables at two.
      boolean enabled = pickedItems.size() >= options.minCount;
      nextButton.setEnabled(enabled);
   }

   public final void syncPickedItems() {
      if (pickedItems.isEmpty()) {
         return;
      }
      // Picks are rebuilt against the all-photos list by isSamePhoto, and each pick count is
      // carried over. A pick with no match is dropped, and a pick that matches several entries
      // adds each of them.
      ArrayList<PhotoItem> list = PhotoLibrary.getInstance().getPhotos(PhotoLibrary.ALL_ID);
      // The loop walks a copy because pickedItems is cleared and refilled in the same pass.
      final ArrayList<PhotoItem> copyList = CollectionUtils.copyOf(pickedItems);
      pickedItems.clear();
      for (PhotoItem copyItem : copyList) {
         for (PhotoItem item : list) {
            if (copyItem.isSamePhoto(item)) {
               item.setPicked(true);
               item.setPickCount(copyItem.getPickCount());
               pickedItems.add(item);
            }
         }
      }
      refreshList(false);
      updateNextButton();
      updateNumText();
   }

   public final void confirmSelection() {
      // A non-zero nextMsgType sends the URIs to the next page and keeps this dialog until that
      // page is pushed. Zero returns them through the callback and dismisses.
      if (options.nextMsgType != 0) {
         // Set the previous page to be popped up after we push-in the next page
         setPopAfterNextPushIn(true);
         ArrayList<Uri> result = getPickedUriList();
         Message msg = Message.obtain();
         msg.what = options.nextMsgType;
         msg.obj = result;
         sendMessage(msg);
      } else {
         if (options.resultCallback != null) {
            ArrayList<Uri> result = getPickedUriList();
            options.resultCallback.onUrisPicked(result);
            options.resultCallback = null; // release the callback instance
         }
         dismiss();
      }
   }

   /**
    * Runs on state 13, so a caller that never got a confirmed pick still receives one empty list.
    */
   public final void deliverResult() {
      if (options.resultCallback == null) {
         return;
      }
      ArrayList<Uri> result = new ArrayList<>();
      options.resultCallback.onUrisPicked(result);
      options.resultCallback = null; // release the callback
   }

   /**
    * URIs come out in pick order, with repeats if an item appears twice in pickedItems.
    */
   private ArrayList<Uri> getPickedUriList() {
      ArrayList<Uri> list = new ArrayList<>();
      for (PhotoItem item : pickedItems) {
         list.add(item.uri);
      }
      return list;
   }
}
