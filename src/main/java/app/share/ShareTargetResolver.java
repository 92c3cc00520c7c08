/*
 * Lists the exported activities that can take a share of the given intent's kind, as ShareTarget
 * entries with icon and label. The query uses a fresh intent that carries only the action from
 * isMultiple and the intent's mime type, so extras play no part in matching. Targets whose package
 * is in preferredPackages are also added to the caller's preferred list.
 */
package app.share;

import util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Share target resolver.
 */
public class ShareTargetResolver {

    public final Context context;
    /**
     * Fixed package names whose targets count as preferred; ShareHandler shows its popup only when
     * two or more of them are found.
     */
    public final ArrayList<String> preferredPackages = new ArrayList<>();

    public ShareTargetResolver(Context context) {
        this.context = context;
        preferredPackages.add("com.tencent.mm");
        preferredPackages.add("com.tencent.mobileqq");
        preferredPackages.add("com.qzone");
        preferredPackages.add("com.sina.weibo");
        preferredPackages.add("com.facebook.katana");
        preferredPackages.add("com.twitter.android");
        preferredPackages.add("jp.naver.line.android");
        preferredPackages.add("com.whatsapp");
        preferredPackages.add("com.instagram.android");
        preferredPackages.add("com.yahoo.mobile.client.android.flickr");
        preferredPackages.add("com.tumblr");
    }

    // 查询支持分享的应用
    public ArrayList<ShareTarget> resolveTargets(Intent shareIntent) {
        return queryTargets(shareIntent, null);
    }

    // 查询支持分享的应用，并指定优先类型的app
    public ArrayList<ShareTarget> queryTargets(Intent shareIntent, ArrayList<ShareTarget> preferredList) {
        final ArrayList<ShareTarget> result = new ArrayList<>();
        final PackageManager pm = context.getPackageManager();

        final Intent tempIntent = new Intent();
        tempIntent.setAction(ShareBuilder.isMultiple(shareIntent) ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        String mimeType = ShareBuilder.getMimeType(shareIntent);
        if (StringUtils.isEmpty(mimeType)) {
            mimeType = "*/*";
        }
        tempIntent.setType(mimeType);
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT.
        final List<ResolveInfo> list = pm.queryIntentActivities(tempIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!list.isEmpty()) {
            for (ResolveInfo info : list) {
                ActivityInfo activityInfo = info.activityInfo;
                if (!activityInfo.exported) { // exclude internal app
                    continue;
                }

                ShareTarget target = new ShareTarget();
                target.packageName = activityInfo.packageName;
                target.activityName = activityInfo.name;
                target.icon = info.loadIcon(pm);
                target.label = String.valueOf(info.loadLabel(pm));

                result.add(target);

                // Preferred targets stay in the full result too, and come in the order the package
                // manager returned them, not the order of preferredPackages.
                if (preferredList != null && preferredPackages.contains(target.packageName)) {
                    preferredList.add(target);
                }
            }
        }
        return result;
    }

}
