/*
 * Builder-style contract for one HTTP call: each setter returns the request so calls can chain,
 * and execute reports through Callback.
 */
package http;

import java.util.HashMap;

/**
 * One HTTP request, configured through the setters and run once with execute.
 */
public interface NetRequest {
    NetRequest setResponseClass(Class<?> clazz);

    NetRequest setUrl(String url);

    NetRequest setHeaders(HashMap<String, String> map);

    NetRequest setMethod(HttpMethod method);

    void execute(Callback callback);
}
