/*
 * Supplies the HttpRequester the SDK uses. Each request is queued on the background executor and
 * performed with HttpURLConnection, and the callback runs on that background thread. A status from
 * 200 to 299 goes to onResponse; any other status becomes an HttpException, and a thrown exception
 * reaches onError as it is. The body is read in full into a UTF-8 string before either callback
 * runs.
 */
package com.meta.android.mpg.mix.net;

import android.content.Context;

import com.meta.android.mpg.mix.io.Charsets;
import com.meta.android.mpg.mix.util.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Makes the SDK's requester: HttpURLConnection on the SDK's background threads.
 */
public class HttpRequesterFactory {

    /**
     * The context is not used; each call returns a new requester that keeps no state.
     */
    public static HttpRequester create(Context context) {
        return new UrlConnectionRequester();
    }

    private static class UrlConnectionRequester implements HttpRequester {

        @Override
        public void request(final String url, final String method, final Map<String, String> headers,
                            final Body body, final HttpResultCallback callback) {
            TaskExecutor.getInstance().background().execute(new Runnable() {
                @Override
                public void run() {
                    HttpResponse response;
                    try {
                        response = execute(url, method, headers, body);
                    } catch (Exception e) {
                        // With a null callback the request is fire-and-forget, and its result or
                        // error is dropped.
                        if (callback != null) {
                            callback.onError(e);
                        }
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    // A 3xx counts as failure here; HttpURLConnection follows same-protocol
                    // redirects by default, so mostly cross-protocol ones arrive.
                    if (response.getCode() >= 200 && response.getCode() < 300) {
                        callback.onResponse(response);
                    } else {
                        callback.onError(new HttpException(response));
                    }
                }
            });
        }

        private HttpResponse execute(String url, String method, Map<String, String> headers, Body body) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // 15-second limits for connecting and for each read, so a stalled server ends in
                // an exception passed to onError.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod(method);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        if (header.getKey() != null && header.getValue() != null) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                }
                // A GET never sends a body, even when one is given, because enabling output turns
                // a GET into a POST in HttpURLConnection.
                if (body != null && !"GET".equals(method)) {
                    byte[] bytes = body.content().getBytes(Charsets.UTF_8);
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(bytes);
                    }
                }
                int code = connection.getResponseCode();
                // Status 400 and above is read from the error stream, which may be null; read
                // turns that into an empty body.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                return new HttpResponse(code, read(in));
            } finally {
                // Disconnects on both success and failure, after the body has been read.
                connection.disconnect();
            }
        }

        private static String read(InputStream in) throws Exception {
            if (in == null) {
                return "";
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies in 4096-byte chunks to the end, then decodes all bytes at once, so a
                // multibyte character split across chunks stays intact.
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), Charsets.UTF_8);
            }
        }
    }
}
