/*
 * Callback that receives the chosen share target with the intent being shared.
 */
package app.share;

import android.content.Intent;

public interface ShareTargetListener {

    void onShareTarget(ShareTarget target, Intent shareIntent);

}
