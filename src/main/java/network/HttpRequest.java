/*
 * Builds and runs one OkHttp call behind the NetRequest interface, delivering results through an
 * http.Callback. Setters fill in the url, method, headers and response class. execute builds a new
 * client with the configured call timeout, builds either a GET with query parameters or a POST
 * with a form or multipart body, and enqueues it. The response is read as text, gunzipped when
 * Content-Encoding is gzip, optionally parsed with Gson into responseClass, and passed to
 * notifySuccess or notifyFailure, which move to ThreadUtils.MAIN when callbackOnMain is set.
 */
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

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import io.IoUtils;

import http.Callback;
import http.HttpMethod;
import http.NetRequest;
import http.Timeouts;

import android.util.LruCache;

public class HttpRequest implements NetRequest {

    /**
     * The build methods send these pairs as query parameters for GET and as form fields or text
     * parts for POST, not as request headers.
     */
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    /**
     * Each entry becomes a multipart part named "file"; a non-empty list forces a multipart POST.
     */
    public final ArrayList<FormFile> files = new ArrayList<>();

    public Class<?> responseClass;
    public boolean cacheEnabled = true;

    public volatile boolean isRunning = false;
    /**
     * When false, callbacks run on whatever thread delivers the result, for enqueued calls an
     * OkHttp dispatcher thread.
     */
    public boolean callbackOnMain = true;
    /**
     * Reused by every build, so headers set through setHeaders persist, and url and post calls
     * overwrite the previous values.
     */
    public final Request.Builder requestBuilder = new Request.Builder();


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
            // An explicit Accept-Encoding: gzip pair is dropped; other entries replace any header
            // of the same name.
            if (isGzipHeader(item.getKey(), item.getValue())) {
                continue;
            }
            requestBuilder.header(item.getKey(), item.getValue());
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
        // A null callback fails at once on the calling thread, before any network work.
        if (callback == null) {
            throw new IllegalArgumentException("callback can not null");
        }
        isRunning = false;
        startTime = SystemClock.uptimeMillis();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {
            // If reading the timeout settings throws, the client keeps OkHttp's default of no
            // overall call timeout.
            applyTimeouts(builder);
        } catch (Exception ignored) {
        }

        // buildRequest throws IllegalArgumentException right away when url is unset, so that error
        // never reaches the callback.
        Request request = buildRequest();
        call = builder.build().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Clearing call marks that nothing is in flight; each path then notifies the
                // callback once.
                HttpRequest.this.call = null;
                // -100 marks a transport failure, with the exception message as text.
                notifyFailure(callback, -100, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                HttpRequest.this.call = null;
                parseResponse(callback, response);
            }
        });

    }

    public String url;
    public HttpMethod method;
    public RequestBody body;

    public Call call;
    public long startTime;

    public LruCache<String, String> cache = new LruCache<>(300);


    public final Request buildRequest() {
        if (url == null) {
            throw new IllegalArgumentException("url can not null");
        }
        // Any method other than GET, including null, is built as a POST.
        if (method == HttpMethod.GET) {
            return buildGetRequest();
        }

        return buildPostRequest();
    }

    public final Request buildGetRequest() {
        Request.Builder builder = requestBuilder;
        if (!headers.isEmpty()) {
            // Query parameters are appended after any already in the url; HttpUrl.get throws
            // IllegalArgumentException for a malformed url.
            HttpUrl.Builder httpBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> item : headers.entrySet()) {
                httpBuilder.addQueryParameter(item.getKey(), item.getValue());
            }
            builder.url(httpBuilder.build());
        } else {
            builder.url(url);
        }
        return builder.build();
    }

    public final Request buildPostRequest() {
        Request.Builder builder = requestBuilder;
        builder.url(url);

        // Multipart when there is a body or any file, with headers entries added as text parts.
        // Otherwise headers are sent as a form body, empty when there are none.
        if (body != null || !files.isEmpty()) {
            MultipartBody.Builder httpMultiBuilder = new MultipartBody.Builder();
            httpMultiBuilder.setType(MultipartBody.FORM);
            if (!headers.isEmpty()) {
                for (Map.Entry<String, String> item : headers.entrySet()) {
                    httpMultiBuilder.addFormDataPart(item.getKey(), item.getValue());
                }
            }
            if (body != null) {
                // The raw body is added as a form part named "body" with no filename.
                httpMultiBuilder.addFormDataPart("body", null, body);
            }

            if (!files.isEmpty()) {
                for (FormFile fileItem : files) {
                    File file = new File(fileItem.path);
                    // MediaType.parse returns null for an unparseable type, and the part is then
                    // sent without a content type.
                    MediaType mediaType = MediaType.parse(fileItem.mediaType);
                    RequestBody fileBody = RequestBody.create(file, mediaType);
                    // Content-Disposition: form-data; name="file"; filename="xx.jpg"
                    httpMultiBuilder.addFormDataPart("file", fileItem.key, fileBody);
                }
            }
            builder.post(httpMultiBuilder.build());
        } else {
            FormBody.Builder httpFormBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> item : headers.entrySet()) {
                httpFormBuilder.add(item.getKey(), item.getValue());
            }
            builder.post(httpFormBuilder.build());
        }
        return builder.build();
    }

    public final void parseResponse(final Callback callback, Response response) {
        // Non-2xx responses report the HTTP status as the failure code.
        if (!response.isSuccessful()) {
            response.close();
            notifyFailure(callback, response.code(), "response error");
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            response.close();
            notifyFailure(callback, response.code(), "response body error");
            return;
        }

        final int code = response.code();
        String json = null;

        String contentEncoding = response.header("Content-Encoding");
        // Gzip is decoded here only when the server labels it; readGzipBody returns null on any
        // error, which then takes the empty-body branch below.
        if ("gzip".equalsIgnoreCase(contentEncoding)) {
            json = readGzipBody(body);
        } else {
            try {
                // string() reads the whole body and closes it; a read error reports -100.
                json = body.string();
            } catch (Exception e) {
                notifyFailure(callback, -100, e.getMessage());
                return;
            }
        }

        if (StringUtils.isEmpty(json)) {
            // An empty body counts as success only for 200 or 204; e.g. a 201 with no content
            // fails with -120.
            if (code == 200 || code == 204) {
                notifySuccess(callback, null, json);
            } else {
                notifyFailure(callback, -120, "empty body");
            }
        } else {
            // Without a response class the raw text is delivered with null data.
            if (responseClass == null) {
                notifySuccess(callback, null, json);
            } else {
                try {
                    // Any parse error, including a body that is not JSON, becomes a -120 failure.
                    notifySuccess(callback, new Gson().fromJson(json, responseClass), json);
                } catch (Throwable e) {
                    notifyFailure(callback, -120, e.getMessage());
                }
            }
        }
    }

    public final void applyTimeouts(OkHttpClient.Builder builder) {
        builder.callTimeout(
                Timeouts.value(),
                Timeouts.unit()
        );
    }

    public final boolean isGzipHeader(String key, String value) {
        // Both comparisons ignore case, so "accept-encoding: GZIP" also matches.
        return "Accept-Encoding".equalsIgnoreCase(key)
                && "gzip".equalsIgnoreCase(value);
    }

    public final void notifyFailure(final Callback callback, final int code, final String msg) {
        // Without main-thread delivery the callback runs directly on the current thread.
        if (!callbackOnMain) {
            callback.onFailure(msg, code);
            return;
        }
        // On the main thread the callback runs inline; otherwise it is posted to ThreadUtils.MAIN.
        if (ThreadUtils.isMainThread()) {
            callback.onFailure(msg, code);
        } else {
            ThreadUtils.post(ThreadUtils.MAIN, new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(msg, code);
                }
            });
        }
    }

    /**
     * Uses the same thread handling as notifyFailure; data is null when no response class is set
     * or the body is empty.
     */
    public final <T> void notifySuccess(final Callback callback, final T data, final String json) {
        if (!callbackOnMain) {
            callback.onSuccess(data, json);
            return;
        }

        if (ThreadUtils.isMainThread()) {
            callback.onSuccess(data, json);
        } else {
            ThreadUtils.post(ThreadUtils.MAIN, new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data, json);
                }
            });
        }
    }

    public final String readGzipBody(ResponseBody body) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        InputStream in = body.byteStream();
        GZIPInputStream gs = null;
        try {
            gs = new GZIPInputStream(in);
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until read returns -1 at end of stream; a 0-byte read just
            // loops again.
            while ((len = gs.read(buffer)) >= 0) {
                raw.write(buffer, 0, len);
            }
            byte[] data = raw.toByteArray();
            MediaType contentType = body.contentType();
            // The charset comes from the Content-Type parameter and falls back to UTF-8 when
            // absent.
            Charset charset = contentType != null ? contentType.charset() : null;
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
            }
            return new String(data, charset);
        } catch (Throwable ignored) {
        } finally {
            // Closing the gzip stream also closes the body stream it wraps.
            IoUtils.closeQuietly(gs);
        }
        // Null marks a failed decode, and parseResponse treats it like an empty body.
        return null;
    }


}
