/*
 * Holds the photo URIs to preview; callers fill uriList and check isValid before use.
 */
package preview;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Payload of HandlerMessages.MSG_DIALOG: the photos to preview.
 */
public class PreviewRequest {
    public final ArrayList<Uri> uriList = new ArrayList<>();

    /**
     * A request with no URIs is invalid.
     */
    public boolean isValid() {
        return !uriList.isEmpty();
    }
}
