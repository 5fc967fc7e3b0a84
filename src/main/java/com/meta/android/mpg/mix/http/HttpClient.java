package com.meta.android.mpg.mix.http;

import android.content.Context;
import android.text.TextUtils;

import com.meta.android.mpg.mix.host.HostChecker;
import com.meta.android.mpg.mix.net.HttpException;
import com.meta.android.mpg.mix.net.HttpRequester;
import com.meta.android.mpg.mix.net.HttpRequesterFactory;
import com.meta.android.mpg.mix.net.HttpResponse;
import com.meta.android.mpg.mix.net.HttpResultCallback;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.Log;
import com.meta.android.mpg.mix.util.TaskExecutor;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * An HttpClient to support get/post request with generate generic type parsed object
 */
public class HttpClient {
    private static HttpClient instance;
    /**
     * Created by init(), or lazily in doRequest from the application context.
     */
    private HttpRequester requester;

    private HttpClient() {
        // forbidden to initialize
    }

    public static HttpClient getInstance() {
        if (null == instance) {
            synchronized (HttpClient.class) {
                if (null == instance) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private String resolveUrl(String url) {
        return HostChecker.getInstance().resolveHost(url);
    }

    private <T> void doRequest(String url, String method,
                               Map<String, String> header,
                               HttpRequester.Body requestBody,
                               final HttpCallback<T> callback) {
        // Common params form the header base. Caller headers are applied afterwards and win on
        // duplicate keys.
        Map<String, String> h = CommonParams.getInstance().getParams();
        if (header != null && !header.isEmpty()) {
            h.putAll(header);
        }

        // HostChecker may rewrite the host. The resolved URL is also the one passed to checkUrl on
        // failure.
        String realUrl = resolveUrl(url);

        if (requester == null && AppContextHolder.getContext() != null) {
            requester = HttpRequesterFactory.create(AppContextHolder.getContext());
        }

        // Any exception thrown while starting the request, including a missing requester, becomes
        // code 555 on the calling thread.
        try {
            requester.request(realUrl, method, h, requestBody, new ResultAdapter<T>(realUrl, callback));
        } catch (Exception e) {
            Log.print("http exception:", e.getMessage());
            if (callback != null) {
                callback.onFailure(555, e.getMessage());
            }
        }
    }

    /**
     * The context must be non-null. Repeated calls keep the first requester.
     */
    public void init(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("call init method to init context");
        }

        if (requester == null) {
            requester = HttpRequesterFactory.create(context);
        }
    }

    /**
     * get with query parameters
     *
     * @param url      not null.
     * @param params   parameters, could be null.
     * @param callback response callback.
     * @param <T>      the type of parsed object.
     */
    public <T> void getWithParams(String url,
                                  Map<String, Object> params,
                                  HttpCallback<T> callback) {
        getWithHeaders(url, null, params, callback);
    }

    /**
     * get with query parameters and headers
     *
     * @param url      not null.
     * @param header   the header
     * @param params   parameters, could be null.
     * @param callback response callback.
     * @param <T>      the type of parsed object.
     */
    public <T> void getWithHeaders(String url,
                                   Map<String, String> header,
                                   Map<String, Object> params,
                                   HttpCallback<T> callback) {
        // Params are appended to the URL as a query string, and no body is sent.
        doRequest(QueryBuilder.buildUrl(url, params),
                "GET",
                header,
                null,
                callback);
    }

    /**
     * post with form parameters
     *
     * @param url      not null.
     * @param params   parameters, could be null.
     * @param callback response callback.
     * @param <T>      the type of parsed object.
     */
    public <T> void post(String url,
                         Map<String, Object> params,
                         HttpCallback<T> callback) {
        postForm(url, null, params, callback);
    }

    /**
     * post form using url form body
     *
     * @param url      not null.
     * @param header   http header.
     * @param params   parameters, form format.
     * @param callback response callback.
     * @param <T>      the type of parsed object.
     */
    public <T> void postForm(String url,
                             Map<String, String> header,
                             Map<String, Object> params,
                             HttpCallback<T> callback) {
        // Content-Type goes in first so a caller header with the same key replaces it.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/x-www-form-urlencoded");
        if (header != null && !header.isEmpty()) {
            map.putAll(header);
        }
        doRequest(url, "POST",
                map,
                new FormBody(params), callback);
    }

    /**
     * get with parameters by post
     *
     * @param url      not null.
     * @param params   parameters, json format.
     * @param callback response callback.
     * @param <T>      the type of parsed object.
     */

    public <T> void get(String url,
                        Map<String, Object> params,
                        HttpCallback<T> callback) {
        // Sends a POST with the params as a JSON body, not a GET with a query string.
        postJson(url, new HashMap<String, String>(), params, callback);
    }

    /**
     * post json use method.
     *
     * @param url      not null.
     * @param header   http header.
     * @param params   parameters, json format.
     * @param callback response callback.
     * @param <T>      the type of parsed object.
     */
    public <T> void postJson(String url,
                             Map<String, String> header,
                             Map<String, Object> params,
                             HttpCallback<T> callback) {
        // No Content-Type is added here. Only the common params and the caller's headers are sent.
        doRequest(url,
                "POST",
                header,
                new JsonBody(params),
                callback);
    }

    /**
     * Runs on a background thread: it parses there, then posts every outcome to the main thread.
     */
    private static class ParseTask<T> implements Runnable {
        private HttpCallback<T> callback;
        private HttpResponse response;

        public ParseTask(HttpResponse response, HttpCallback<T> callback) {
            this.response = response;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback == null) {
                return;
            }

            String result = response == null ? null : response.getBody();
            // A null response or an empty body fails with 566 without calling parse.
            if (TextUtils.isEmpty(result)) {
                notifyFailure(callback,
                        566,
                        "Http response is empty.");
                return;
            }

            try {
                final T parsed = callback.parse(result);
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        // A null parse result counts as a parse failure (477), the same as a parse
                        // exception.
                        if (parsed != null) {
                            callback.dispatch(parsed);
                        } else {
                            callback.onFailure(477,
                                    "parse json error");
                        }
                    }
                };
                if (callback.callbackOnMainThread()) {
                    TaskExecutor.getInstance().mainThread().execute(deliver);
                } else {
                    deliver.run();
                }
            } catch (Exception e) {
                notifyFailure(callback, 477,
                        "parse json error");
            }
        }

        private void notifyFailure(final HttpCallback callback,
                                   final int code,
                                   final String msg) {
            if (callback != null) {
                TaskExecutor.getInstance()
                        .mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(code, msg);
                    }
                });
            }
        }
    }

    private static class ResultAdapter<T> implements HttpResultCallback {
        private HttpCallback<T> callback;
        private String url;

        public ResultAdapter(String url, HttpCallback<T> callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onResponse(HttpResponse response) {
            if (callback != null) {
                // Parsing is moved off the thread that delivered the response.
                TaskExecutor.getInstance().background().execute(new ParseTask<T>(response,
                        callback));
            }
        }

        /**
         * UnknownHostException gets a user-facing network message. Other exceptions keep their own
         * message, which may be null.
         */
        private String errorMessage(Exception e) {
            String errorMsg = e.getMessage();
            if (e instanceof UnknownHostException) {
                errorMsg = "网络请求失败，请检查网络";
            }

            return errorMsg;
        }

        @Override
        public void onError(Exception e) {
            // 555 is the code whenever no HTTP response is available.
            int code = 555;
            if (e instanceof HttpException) {
                HttpResponse res = ((HttpException) e).getHttpResponse();
                code = res != null ?
                        res.getCode() : 555;
                Log.print("http exception: code = " + code);
            }


            Log.print("http exception:", e.getMessage());
            // 如果是服务器异常，则再次开启url可用性检测
            if ((code >= 500 &&
                    code < 555) ||
                    e instanceof UnknownHostException) {
                Log.print("http exception: start checkurl");
                HostChecker.getInstance().checkUrl(url);
            }

            // Called directly on the thread that reported the error, not posted to the main thread
            // like ParseTask results.
            if (callback != null) {
                callback.onFailure(code, errorMessage(e));
            }
        }
    }
}
