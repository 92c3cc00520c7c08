/*
 * Resolves the base URL on every call, preferring the run-time value over the resource, and makes
 * a non-empty result end with a slash.
 */
package http;

import com.galreria.framework.R;

import app.util.ResourceHelper;

/**
 * The app server's base URL. It comes from the string resource server_base_url, which is empty
 * (no server) in this build, and can be changed at run time with setBaseUrl, e.g. to point at a
 * local replacement server. Requests to a base URL that is not http(s) fail at once.
 */
public class ApiConfig {
    /**
     * Null means no run-time value; setBaseUrl(null) returns to the resource value.
     */
    private static String baseUrl;

    public static String getBaseUrl() {
        String url = baseUrl;
        if (url == null) {
            try {
                url = ResourceHelper.getString(R.string.server_base_url);
            } catch (Exception e) {
                url = "";
            }
        }
        if (url == null) {
            url = "";
        }
        if (!url.isEmpty() && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public static void setBaseUrl(String url) {
        // Stored as given; getBaseUrl adds the trailing slash when it is read.
        baseUrl = url;
    }
}
