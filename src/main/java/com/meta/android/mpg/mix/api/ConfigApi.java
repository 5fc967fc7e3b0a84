/*
 * Requests the game's start config and its web page configs from the server. Both requests send
 * the same single gameId parameter and end in BaseManager's handlers. Callers therefore get the
 * parsed data on success, or a code and message on failure.
 */
package com.meta.android.mpg.mix.api;

import com.meta.android.mpg.mix.base.BaseManager;
import com.meta.android.mpg.mix.bean.H5Config;
import com.meta.android.mpg.mix.bean.InitConfig;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpClient;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.url.UrlBuilder;
import com.meta.android.mpg.mix.util.SdkConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The start config and the web page configs of the game.
 */
public class ConfigApi extends BaseManager {
    /**
     * Both URLs are built once, when the class is first initialized, not on each request.
     */
    private static final String INIT_CONFIG_URL = UrlBuilder.build("config/v1/init");
    private static final String H5_CONFIG_URL = UrlBuilder.build("config/v1/h5");

    /**
     * Made fresh for each request, so it carries the gameId set at call time. The map is
     * unmodifiable and holds exactly one entry.
     */
    private static Map<String, Object> params() {
        return Collections.<String, Object>singletonMap("gameId", SdkConfig.getInstance().gameId);
    }

    public void requestInitConfig(final ResultCallback<InitConfig> callback) {
        // The callback gets the InitConfig on success. A null response or a server-side error goes
        // to onFailure.
        HttpClient.getInstance().get(INIT_CONFIG_URL, params(), new HttpCallback<ApiResponse<InitConfig>>() {
            @Override
            public void onSuccess(ApiResponse<InitConfig> response) {
                handleResponse(callback, response);
            }

            @Override
            public void onFailure(int code, String msg) {
                handleFailure(callback, code, msg);
            }
        });
    }

    public void requestH5Config(final ResultCallback<List<H5Config>> callback) {
        // The list is passed on exactly as parsed from the response data.
        HttpClient.getInstance().get(H5_CONFIG_URL, params(), new HttpCallback<ApiResponse<List<H5Config>>>() {
            @Override
            public void onSuccess(ApiResponse<List<H5Config>> response) {
                handleResponse(callback, response);
            }

            @Override
            public void onFailure(int code, String msg) {
                handleFailure(callback, code, msg);
            }
        });
    }
}
