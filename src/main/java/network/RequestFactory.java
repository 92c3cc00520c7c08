/*
 * Hands out a new OkHttp-backed NetRequest on each call.
 */
package network;

import http.NetRequest;

public class RequestFactory {

    public static NetRequest create() {
        return new HttpRequest();
    }
}
