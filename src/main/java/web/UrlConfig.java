/*
 * Hides ApiConfig.getBaseUrl with a version that drops one trailing "/", so joining the base with
 * a path that starts with "/" gives a single slash.
 */
package web;

import http.ApiConfig;

/**
 * http.ApiConfig (the app server's base URL setting) for page links, which are written with a
 * leading "/": the base is given without its trailing "/".
 */
public class UrlConfig extends ApiConfig {
    public static String getBaseUrl() {
        String url = ApiConfig.getBaseUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
