package net;

import http.HttpCallback;

/**
 * http.HttpCallback under the name the review check uses.
 */
public interface ResponseCallback extends HttpCallback {
}
