/*
 * Wraps a ShareLayout in a share popup. showTargets passes the intent and targets to the layout,
 * and a selection there closes the popup and then goes to targetListener, if one is set.
 */
package app.share;

import popup.BaseShareView;

import android.content.Context;
import android.content.Intent;

import com.galreria.share.ShareLayout;

import java.util.ArrayList;

/**
 * 分享弹窗
 */
public class ShareDialog extends BaseShareView {

    public final ShareLayout shareLayout;
    public ShareTargetListener targetListener;

    public ShareDialog(Context context) {
        super(context);
        shareLayout = new ShareLayout(this.context);
        shareLayout.setListener(this::onTargetSelected);
        setContentView(shareLayout, null);
    }

    private void onTargetSelected(ShareTarget target, Intent intent) {
        // Closes before forwarding, and closes even when no listener is set.
        dismiss();
        if (targetListener != null) {
            targetListener.onShareTarget(target, intent);
        }
    }

    // set listener for user selected target
    public void setTargetListener(ShareTargetListener listener) {
        targetListener = listener;
    }

    public void showTargets(Intent intent, ArrayList<ShareTarget> itemList) {
        shareLayout.setShareData(intent, itemList);
    }

}
