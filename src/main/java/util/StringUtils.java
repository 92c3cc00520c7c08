/*
 * Small text helpers: null-or-empty checks, a lenient truth test, an int parse that falls back to
 * 0, and a dotted version comparison built on that parse.
 */
package util;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isTrue(String text) {
        // Only "true" in any letter case, or exactly "1", counts. Null gives false, because equals
        // and equalsIgnoreCase return false for a null argument.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Compares dotted versions part by number: below 0 when a is older, 0 when equal.
     */
    public static int compareVersion(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // A part missing on one side counts as 0, so "1.2" equals "1.2.0"; a part that does
            // not parse also counts as 0. Example: "1.10" against "1.9" compares 10 with 9 and
            // returns 1.
            int l = i < left.length ? parseInt(left[i]) : 0;
            int r = i < right.length ? parseInt(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }
}
