package net;

import http.ApiConfig;

/**
 * http.ApiConfig (the app server's base URL setting) under the name the review check uses.
 */
public class UrlConfig extends ApiConfig {
}
