/*
 * Fetches a captcha and submits an answer to it, each as a GET through HttpClient. Both results go
 * through BaseManager: handleResponse gives the caller the response data on success, or its code
 * and message, and -1 when the response is null. handleFailure posts transport errors to the main
 * thread.
 */
package com.meta.android.mpg.mix.api;

import com.meta.android.mpg.mix.base.BaseManager;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpClient;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.model.CaptchaData;
import com.meta.android.mpg.mix.url.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a captcha and sends its answer; a verified answer brings back a verify token.
 */
public class CaptchaRequester extends BaseManager {

    /**
     * Sends no parameters; the captcha data comes back through handleResponse.
     */
    public void fetch(final ResultCallback<CaptchaData> callback) {
        HttpClient.getInstance().get(UrlBuilder.build("sdk/v1/captcha/get"), null,
                new HttpCallback<ApiResponse<CaptchaData>>() {
                    @Override
                    public void onSuccess(ApiResponse<CaptchaData> response) {
                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        handleFailure(callback, code, msg);
                    }
                });
    }

    /**
     * The three values go as parameters of a GET request. On success the callback receives the
     * server's data string.
     */
    public void verify(String encodeData, String revolve, String token,
                       final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("encodeData", encodeData);
        params.put("revolve", revolve);
        params.put("token", token);
        HttpClient.getInstance().get(UrlBuilder.build("sdk/v1/captcha/check"), params,
                new HttpCallback<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A null callback is skipped here and in handleResponse, so callers may
                        // pass none.
                        handleFailure(callback, code, msg);
                    }
                });
    }
}
