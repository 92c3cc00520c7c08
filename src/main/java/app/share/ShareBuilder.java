/*
 * Packs share data (title, url, mime type, text, file paths and uris) into an intent under its own
 * extra keys, and reads those keys back. build writes them, the static getters read them with null
 * checks, and toSendIntent turns such an intent into a standard ACTION_SEND or
 * ACTION_SEND_MULTIPLE intent with streams, subject and text. isMultiple and getMimeType also
 * drive the target query. As a result, a chooser lists apps for the same action and type that
 * toSendIntent later sends.
 */
package app.share;

import util.StringUtils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.galreria.provider.GalreriaProvider;

import tracker.ActivityStack;

import java.io.File;
import java.util.ArrayList;

/**
 * Build ShareIntent
 */
public class ShareBuilder {

    public String title;
    public String content;
    public String mimeType;
    public String url;
    public final ArrayList<String> filePaths = new ArrayList<>();
    public final ArrayList<Uri> uriList = new ArrayList<>();

    // convert to SEND intent
    public static Intent toSendIntent(Intent intent) {
        Intent result = new Intent();
        // Copies the component, if any; ShareHandler sets the target class on the returned intent
        // afterwards.
        result.setComponent(intent.getComponent());
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final ArrayList<Uri> uris = getUris(intent);
        if (!uris.isEmpty()) {
            // One stream goes as a single EXTRA_STREAM with ACTION_SEND, and two or more go as a
            // list with ACTION_SEND_MULTIPLE, matching what isMultiple reports for the same
            // intent.
            if (uris.size() == 1) {
                result.setAction(Intent.ACTION_SEND);
                result.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                result.setAction(Intent.ACTION_SEND_MULTIPLE);
                result.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            // Content uris (FileProvider) are readable by the chosen app only through a read
            // grant, which covers the uris of the intent's ClipData.
            ClipData clip = ClipData.newRawUri(null, uris.get(0));
            // The first uri seeds the ClipData, so the loop starts at 1 and each uri appears in it
            // once.
            for (int i = 1; i < uris.size(); i++) {
                clip.addItem(new ClipData.Item(uris.get(i)));
            }
            result.setClipData(clip);
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Text-only share: no stream and no read grant.
            result.setAction(Intent.ACTION_SEND);
        }
        result.setType(getMimeType(intent));

        String content = getContent(intent);
        final String url = getUrl(intent);
        final String title = getTitle(intent);
        if (StringUtils.isNotEmpty(title)) {
            result.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (StringUtils.isNotEmpty(content)) {
            if (StringUtils.isNotEmpty(url)) {
                content += " " + url;
            }
        } else {
            if (StringUtils.isNotEmpty(url)) {
                content = url;
            }
        }
        if (StringUtils.isNotEmpty(content)) {
            result.putExtra(Intent.EXTRA_TEXT, content);
            // The same text is also put under two extra non-standard keys.
            result.putExtra("Kdescription", content);
            result.putExtra("hide_if_no_img", false);
        }

        return result;
    }

    // get share uris and paths from the given intent
    public static ArrayList<Uri> getUris(Intent intent) {
        // Uris from the "uri" extra come first, then one uri for each "path" entry, so the count
        // equals the sum isMultiple computes.
        final ArrayList<Uri> uris = new ArrayList<>();
        final ArrayList<Uri> uriList = getUriList(intent);
        if (uriList != null) {
            uris.addAll(uriList);
        }
        final ArrayList<String> paths = getPaths(intent);
        if (paths == null) {
            return uris;
        }
        for (String item : paths) {
            final File file = new File(item);
            // From Android 7.0 a file uri given to another app throws, so a path goes out through
            // the FileProvider, as the callers' own uris do.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Uses the context from ActivityStack, since this static method has none of its
                // own.
                Context context = ActivityStack.getContext();
                uris.add(FileProvider.getUriForFile(context, GalreriaProvider.getAuthority(context), file));
            } else {
                uris.add(Uri.fromFile(file));
            }
        }
        return uris;
    }

    /**
     * True when the paths and the URIs together are more than one.
     */
    public static boolean isMultiple(Intent intent) {
        final ArrayList<String> paths = getPaths(intent);
        final ArrayList<Uri> uriList = getUriList(intent);
        // Example: one path and one uri give 2, so multiple; a single path gives 1, so not.
        return (paths == null ? 0 : paths.size()) + (uriList == null ? 0 : uriList.size()) > 1;
    }

    public static ShareBuilder create() {
        return new ShareBuilder();
    }

    /**
     * Like every getter below, returns null for a null intent or a missing extra. build omits
     * empty lists, so an empty list reads back as null.
     */
    public static ArrayList<String> getPaths(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringArrayListExtra("path");
    }

    public static ArrayList<Uri> getUriList(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableArrayListExtra("uri");
    }

    public static String getContent(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("content");
    }

    public static String getMimeType(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("mine_type");
    }

    public static String getTitle(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("title");
    }

    public static String getUrl(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("url");
    }

    public ShareBuilder addPath(String path) {
        // Duplicates are dropped by equals in a linear scan, and first-insert order is kept.
        if (!filePaths.contains(path)) {
            filePaths.add(path);
        }
        return this;
    }

    public ShareBuilder addUri(Uri uri) {
        // Same duplicate rule as addPath.
        if (!uriList.contains(uri)) {
            uriList.add(uri);
        }
        return this;
    }

    /**
     * The result is only a carrier for the custom keys: it names no component and has no standard
     * stream or text extras until it goes through toSendIntent.
     */
    public Intent build() {
        Intent intent = new Intent();
        intent.setType(mimeType);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Stored under the "mine_type" key, which getMimeType reads back.
        intent.putExtra("mine_type", mimeType);
        intent.putExtra("content", content);
        if (!filePaths.isEmpty()) {
            intent.putStringArrayListExtra("path", filePaths);
        }
        if (!uriList.isEmpty()) {
            intent.putParcelableArrayListExtra("uri", uriList);
        }
        return intent;
    }

    public ShareBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public ShareBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

}
