/*
 * Collects method, url and response type in public fields, then hands them to a NetRequest from
 * RequestFactory and turns its Callback calls into HttpCallback calls. Early failures are posted
 * to the main thread through fail instead of being thrown.
 */
package http;

import network.RequestFactory;
import util.ThreadUtils;

/**
 * Fluent front for one request: method, url and response type, then execute (or request). The
 * callback runs on the main thread. A URL that is not http(s) (no server configured) or a request
 * that cannot be built fails through onError without touching the network.
 */
public class HttpRequest {
    public HttpMethod method = HttpMethod.GET;
    public String url;
    public Class<?> responseType;

    /**
     * Each call gives a new object, so no state is shared between requests.
     */
    public static HttpRequest create() {
        return new HttpRequest();
    }

    public HttpRequest method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest responseType(Class<?> type) {
        this.responseType = type;
        return this;
    }

    /**
     * Same as execute.
     */
    public void request(HttpCallback callback) {
        execute(callback);
    }

    public void execute(final HttpCallback callback) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            fail(callback, "no server configured", -1);
            return;
        }
        // Exceptions from the factory, the setters or execute become onError with code -1 and the
        // exception message, or the text "null" when the message is absent.
        try {
            NetRequest request = RequestFactory.create();
            request.setMethod(method);
            request.setUrl(url);
            request.setResponseClass(responseType);
            // Success data and failure codes are passed through unchanged.
            request.execute(new Callback() {
                @Override
                public <T> void onSuccess(T data, String json) {
                    callback.onSuccess(data, json);
                }

                @Override
                public void onFailure(String msg, int code) {
                    callback.onError(msg, code);
                }
            });
        } catch (Exception e) {
            fail(callback, String.valueOf(e.getMessage()), -1);
        }
    }

    private static void fail(final HttpCallback callback, final String msg, final int code) {
        // Posted to the main thread, so early failures arrive on the same thread as results.
        ThreadUtils.post(ThreadUtils.MAIN, () -> callback.onError(msg, code));
    }
}
