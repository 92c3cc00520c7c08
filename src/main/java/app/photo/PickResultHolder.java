package app.photo;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Optional place for a picker result (PickerOptions.resultHolder): the last picked uris.
 */
public class PickResultHolder {
    public final ArrayList<Uri> uriList = new ArrayList<>();
}
