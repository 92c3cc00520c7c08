/*
 * Handles three kinds of share message: a plain intent, an app-market link, or a request to
 * resolve targets in advance. shareIntent asks ShareTargetResolver for targets and shows either
 * the popup of preferred apps or the full chooser; both report back to onShareTarget. There a
 * special entry opens the full chooser. Any other target gets the intent converted by
 * ShareBuilder.toSendIntent and launched in that app's activity.
 */
package app.share;

import tracker.ActivityStack;
import base.BaseHandler;
import message.MessageCodes;
import stats.StatsAgent;
import util.ThreadUtils;

import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;

/**
 * 系统分享
 */
public class ShareHandler extends BaseHandler implements ShareTargetListener {

    public final ShareTargetResolver targetResolver;

    public ShareHandler() {
        // Only these three codes are registered; handleMessage ignores a message whose obj has the
        // wrong type.
        registerMessage(MessageCodes.SHARE);
        registerMessage(MessageCodes.MSG_SHARE_APP);
        registerMessage(MessageCodes.MSG_PRELOAD_SHARE_TARGETS);

        this.targetResolver = new ShareTargetResolver(context);
    }

    // query share targets in advance
    private void preloadTargets(Intent intent) {
        targetResolver.queryTargets(intent, null);
    }

    @Override
    public void onShareTarget(ShareTarget target, Intent shareIntent) {
        if (target.isSpecialType()) {
            // Special entry: query again without a preferred list and show every target in the
            // chooser, which reports back here.
            final ArrayList<ShareTarget> otherShares = targetResolver.resolveTargets(shareIntent);
            final ShareChooser chooser = new ShareChooser(context);
            chooser.setListener(this);
            chooser.setShareData(shareIntent, otherShares);
            chooser.show();
        } else {
            final Intent intent = ShareBuilder.toSendIntent(shareIntent);
            // setClassName replaces any component that toSendIntent copied over.
            intent.setClassName(target.packageName, target.activityName);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // launch failures are ignored
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
        if (what == MessageCodes.SHARE) {
            final Object obj = msg.obj;
            if (obj instanceof Intent) {
                shareIntent((Intent) obj);
            }
        } else if (what == MessageCodes.MSG_SHARE_APP) {
            final Object obj = msg.obj;
            if (obj instanceof String) {
                shareMarketLink((String) obj);
            }
        } else if (what == MessageCodes.MSG_PRELOAD_SHARE_TARGETS) {
            final Object obj = msg.obj;
            if (obj instanceof Intent) {
                resolveTargetsLater((Intent) obj);
            }
        }
    }

    // do resolve operation at the next possible time
    public final void resolveTargetsLater(final Intent shareIntent) {
        // Deferred through ThreadUtils.post with 0 instead of running inside handleMessage.
        ThreadUtils.post(0, () -> preloadTargets(shareIntent));
    }

    // do share the give intent
    public final void shareIntent(Intent shareIntent) {
        final ArrayList<ShareTarget> preferredShares = new ArrayList<>();
        final ArrayList<ShareTarget> otherShares = targetResolver.queryTargets(shareIntent, preferredShares);
        // Example: zero or one preferred app shows the full chooser; two or more show the
        // ShareDialog with only the preferred ones.
        if (preferredShares.size() <= 1) {
            final ShareChooser chooser = new ShareChooser(context);
            chooser.setListener(this);
            chooser.setShareData(shareIntent, otherShares);
            chooser.show();
        } else {
            final ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.setTargetListener(this);
            shareDialog.showTargets(shareIntent, preferredShares);
            shareDialog.show();
        }
    }

    // share the app market link with the given text
    public final void shareMarketLink(String content) {
        StatsAgent.report("share_app");
        final ShareBuilder builder = ShareBuilder.create();
        builder.setContent(content);
        // The link uses the current activity's package name; toSendIntent later appends it to the
        // content after a space.
        builder.setUrl("market://details?id=" + ActivityStack.getActivity().getPackageName());
        builder.setMimeType("text/plain");
        shareIntent(builder.build());
    }

}
