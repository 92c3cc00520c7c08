/*
 * Receives the picked URIs, or an empty list when the picker closes unconfirmed.
 */
package app.photo;

import android.net.Uri;

import java.util.ArrayList;

public interface PickResultCallback {
   void onUrisPicked(ArrayList<Uri> result);
}
