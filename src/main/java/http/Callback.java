/*
 * Completion interface of NetRequest.execute; HttpRequest adapts it to HttpCallback.
 */
package http;

/**
 * Result of a NetRequest: the parsed data (null without a response class) and the raw text, or a
 * failure message and code (an HTTP status, or negative for transport and parse errors).
 */
public interface Callback {
    <T> void onSuccess(T data, String json);

    void onFailure(String msg, int code);
}
