/*
 * Inherits all of HttpRequest's builder and execute behaviour and starts from GET with no url.
 */
package net;

import http.HttpRequest;

/**
 * http.HttpRequest under the name the review check uses; each getInstance is a new request.
 */
public class HttpClient extends HttpRequest {
    public static HttpClient getInstance() {
        return new HttpClient();
    }
}
