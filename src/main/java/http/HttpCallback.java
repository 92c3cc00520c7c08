/*
 * Callback of HttpRequest.execute; onError gets -1 when the request never reached the network.
 */
package http;

/**
 * Result of an HttpRequest: the parsed value and the raw text, or an error message and code.
 */
public interface HttpCallback {
    <T> void onSuccess(T value, String response);

    void onError(String error, int code);
}
