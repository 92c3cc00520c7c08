package network;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import util.StringUtils;
import util.ThreadUtils;

import m4.b0_2;
import m4.c0_2;
import m4.d0_2;
import m4.e0_2;
import m4.e_2;
import m4.f_2;
import m4.s_2;
import m4.v_2;
import m4.x_2;
import m4.y_2;
import m4.z_2;

import io.IoUtils;

import http.Callback;
import http.HttpMethod;
import http.NetRequest;
import http.Timeouts;

import cache.Cache;
import cache.LruCache;

/**
 * Configured through the NetRequest setters, then run once with execute; callbacks go to the main
 * thread unless callbackOnMain is false.
 */
public class HttpRequest implements NetRequest {

    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    public final ArrayList<FormFile> files = new ArrayList<>();

    public Class<?> responseClass;
    public boolean cacheEnabled = true;

    public volatile boolean isRunning = false;
    public boolean callbackOnMain = true;
    /**
     * Shared by every build, so headers added through setHeaders stay on all later requests made
     * from this object.
     */
    public final b0_2.a_2 requestBuilder = new b0_2.a_2();


    @Override
    public NetRequest setResponseClass(Class<?> clazz) {
        this.responseClass = clazz;
        return this;
    }

    @Override
    public NetRequest setUrl(@NonNull String url) {
        if (url == null) {
            throw new IllegalArgumentException("url can not null");
        }
        this.url = url;
        return this;
    }

    @Override
    public NetRequest setHeaders(@NonNull HashMap<String, String> map) {
        for (Map.Entry<String, String> item : map.entrySet()) {
            // Accept-Encoding: gzip is dropped; a gzip reply is still unpacked in parseResponse by
            // its Content-Encoding.
            if (isGzipHeader(item.getKey(), item.getValue())) {
                continue;
            }
            requestBuilder.e(item.getKey(), item.getValue());
        }
        return this;
    }

    @Override
    public NetRequest setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    @Override
    public void execute(final Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback can not null");
        }
        isRunning = false;
        startTime = SystemClock.uptimeMillis();
        z_2.a_2 builder = new z_2.a_2();

        // A timeout setup failure is ignored and the request is still sent.
        try {
            applyTimeouts(builder);
        } catch (Exception ignored) {
        }

        // Throws if no url was set, before anything is sent.
        b0_2 request = buildRequest();
        call = builder.a().t(request);
        call.U(new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                // The call field is cleared before the callback runs.
                HttpRequest.this.call = null;
                notifyFailure(callback, -100, e.getMessage());
            }

            @Override
            public void b(e_2 call, d0_2 response) {
                HttpRequest.this.call = null;
                parseResponse(callback, response);
            }
        });

    }

    public String url;
    public HttpMethod method;
    public c0_2 body;

    public e_2 call;
    public long startTime;

    public Cache cache = new LruCache(300);


    /**
     * Only GET builds a GET request; any other method, including null, builds a POST.
     */
    public final b0_2 buildRequest() {
        if (url == null) {
            throw new IllegalArgumentException("url can not null");
        }
        if (method == HttpMethod.GET) {
            return buildGetRequest();
        }

        return buildPostRequest();
    }

    public final b0_2 buildGetRequest() {
        b0_2.a_2 builder = requestBuilder;
        // Entries in headers become query parameters on url; with none, url is used as is.
        if (!headers.isEmpty()) {
            v_2.a_2 httpBuilder = v_2.l(url).j();
            for (Map.Entry<String, String> item : headers.entrySet()) {
                httpBuilder.a(item.getKey(), item.getValue());
            }
            builder.k(httpBuilder.b());
        } else {
            builder.j(url);
        }
        return builder.b();
    }

    public final b0_2 buildPostRequest() {
        b0_2.a_2 builder = requestBuilder;
        builder.j(url);

        // Multipart when there is a body or any file, with headers entries added as text parts.
        // Otherwise non-empty headers are sent as a form body, and with nothing at all no body is
        // set.
        if (body != null || !files.isEmpty()) {
            y_2.a_2 httpMultiBuilder = new y_2.a_2();
            httpMultiBuilder.e(y_2.k);
            if (!headers.isEmpty()) {
                for (Map.Entry<String, String> item : headers.entrySet()) {
                    httpMultiBuilder.a(item.getKey(), item.getValue());
                }
            }
            if (body != null) {
                httpMultiBuilder.b("body", null, body);
            }

            if (!files.isEmpty()) {
                for (FormFile fileItem : files) {
                    File file = new File(fileItem.path);
                    x_2 mediaType = x_2.g.b(fileItem.mediaType);
                    c0_2 fileBody = c0_2.a.a(file, mediaType);
                    // Content-Disposition: form-data; name="file"; filename="xx.jpg"
                    httpMultiBuilder.b("file", fileItem.key, fileBody);
                }
            }
            builder.h(httpMultiBuilder.d());
        } else if (!headers.isEmpty()) {
            s_2.a_2 httpFormBuilder = new s_2.a_2();
            for (Map.Entry<String, String> item : headers.entrySet()) {
                httpFormBuilder.a(item.getKey(), item.getValue());
            }
            builder.h(httpFormBuilder.b());
        }
        return builder.b();
    }

    public final void parseResponse(final Callback callback, d0_2 response) {
        // A non-success status reports the HTTP status code itself.
        if (!response.F()) {
            notifyFailure(callback, response.y(), "response error");
            return;
        }
        e0_2 body = response.b();
        if (body == null) {
            notifyFailure(callback, response.y(), "response body error");
            return;
        }

        final int code = response.y();
        String json = null;

        String contentEncoding = response.B("Content-Encoding");
        // A gzip read failure yields null and is then treated like an empty body.
        if ("gzip".equalsIgnoreCase(contentEncoding)) {
            json = readGzipBody(body);
        } else {
            try {
                json = body.z();
            } catch (Exception ignored) {
            }
        }

        // An empty body counts as success with null data only for 200 and 204; other codes report
        // -120.
        if (StringUtils.isEmpty(json)) {
            if (code == 200 || code == 204) {
                notifySuccess(callback, null, json);
            } else {
                notifyFailure(callback, -120, "empty body");
            }
        } else {
            // Without a response class the callback gets only the raw text; parse errors also
            // report -120.
            if (responseClass == null) {
                notifySuccess(callback, null, json);
            } else {
                try {
                    notifySuccess(callback, new Gson().fromJson(json, responseClass), json);
                } catch (Throwable e) {
                    notifyFailure(callback, -120, e.getMessage());
                }
            }
        }
    }

    public final void applyTimeouts(z_2.a_2 builder) {
        builder.M(
                Timeouts.value(),
                Timeouts.unit()
        );
    }

    public final boolean isGzipHeader(String key, String value) {
        return "Accept-Encoding".equalsIgnoreCase(key)
                && "gzip".equalsIgnoreCase(value);
    }

    /**
     * With callbackOnMain, the callback runs directly when already on the main thread, otherwise
     * it is posted there.
     */
    public final void notifyFailure(final Callback callback, final int code, final String msg) {
        if (!callbackOnMain) {
            callback.onFailure(msg, code);
            return;
        }
        if (ThreadUtils.isMainThread()) {
            callback.onFailure(msg, code);
        } else {
            ThreadUtils.post(2, new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(msg, code);
                }
            });
        }
    }

    public final <T> void notifySuccess(final Callback callback, final T data, final String json) {
        if (!callbackOnMain) {
            callback.onSuccess(data, json);
            return;
        }

        if (ThreadUtils.isMainThread()) {
            callback.onSuccess(data, json);
        } else {
            ThreadUtils.post(2, new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data, json);
                }
            });
        }
    }

    /**
     * Reads the whole stream into memory and decodes it with the Content-Type charset, or UTF-8
     * when none is given, e.g. text/plain without a charset. Returns null on any error.
     */
    public final String readGzipBody(e0_2 body) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        InputStream in = body.b();
        GZIPInputStream gs = null;
        try {
            gs = new GZIPInputStream(in);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = gs.read(buffer)) >= 0) {
                raw.write(buffer, 0, len);
            }
            byte[] data = raw.toByteArray();
            x_2 contentType = body.x();
            Charset charset = contentType != null ? contentType.c() : null;
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
            }
            return new String(data, charset);
        } catch (Throwable ignored) {
        } finally {
            IoUtils.closeQuietly(gs);
        }
        return null;
    }


}
