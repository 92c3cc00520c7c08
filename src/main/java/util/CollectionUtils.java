/*
 * Static helpers for list copying, a bitmap alpha check, opening the app's settings page, and the
 * time, size and path formatting of the voice feature. Every number format uses Locale.US, so the
 * digits do not change with the device language.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionUtils {
    /**
     * A shallow copy of a list, so it can be walked while the original changes.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> copyOf(Object list) {
        // The cast is unchecked: a non-collection argument throws ClassCastException, and null
        // throws NullPointerException from the ArrayList constructor.
        return new ArrayList<>((Collection<T>) list);
    }

    public static boolean hasAlpha(Bitmap bitmap) {
        return bitmap.hasAlpha();
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // The flag is needed when context is not an activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Formatting used by the voice feature (record panel, voice view, record list, music picker).

    /** "mm:ss" (or "h:mm:ss" from one hour on) for a duration in ms. */
    public static String formatDuration(long millis) {
        // Negative input counts as 0. For example, 65,000 ms gives "01:05", and 3,725,000 ms is
        // 3725 s, or one hour, giving "1:02:05".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** "mm:ss.d" for a running duration in ms (the record timer); withHours puts "hh:" in front. */
    public static String formatDuration(long millis, boolean withHours) {
        millis = Math.max(0, millis);
        long seconds = millis / 1000;
        // Tenths of a second: 65,432 ms gives 65 seconds and 4 tenths, so "01:05.4", or
        // "00:01:05.4" with hours.
        long tenths = (millis % 1000) / 100;
        if (withHours) {
            return String.format(java.util.Locale.US, "%02d:%02d:%02d.%d", seconds / 3600, (seconds / 60) % 60, seconds % 60, tenths);
        }
        // Minutes are not wrapped here, so 3,700,000 ms gives "61:40.0".
        return String.format(java.util.Locale.US, "%02d:%02d.%d", seconds / 60, seconds % 60, tenths);
    }

    /** A play position or length in ms (int, as the voice view passes it): "mm:ss". */
    public static String formatTime(int millis) {
        // The int widens to long and goes to formatDuration(long).
        return formatDuration(millis);
    }

    /** A point in time in epoch ms (long, as the record list passes a file date): "yyyy-MM-dd HH:mm". */
    public static String formatTime(long epochMillis) {
        // Formats in the device's default time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(epochMillis));
    }

    /** A byte count as "512B", "1.5KB", "2.25MB", "1.00GB". */
    public static String formatSize(long bytes) {
        // Thresholds are powers of 1024: 1536 bytes gives "1.5KB", and 1023 bytes gives "1023B".
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024L * 1024) return String.format(java.util.Locale.US, "%.1fKB", bytes / 1024f);
        if (bytes < 1024L * 1024 * 1024) return String.format(java.util.Locale.US, "%.2fMB", bytes / (1024f * 1024f));
        return String.format(java.util.Locale.US, "%.2fGB", bytes / (1024f * 1024f * 1024f));
    }

    /** dir + name + ext, with a "/" added after dir when it has none. */
    public static String buildPath(String dir, String name, String ext) {
        if (dir == null) dir = "";
        // For example, dir "a", name "b" and ext ".m4a" give "a/b.m4a". A null dir gives just name
        // and ext, and a null ext adds nothing.
        if (dir.length() > 0 && !dir.endsWith("/")) dir += "/";
        return dir + name + (ext == null ? "" : ext);
    }
}
