/*
 * Carries the request code, result code and data of an activity result.
 */
package result;

import android.content.Intent;

public class ActivityResult {
    public int requestCode;
    public int resultCode;
    public Intent data;
}
