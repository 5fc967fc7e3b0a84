/*
 * Reads and submits the signed-in user's real-name state. Both calls build a parameter map and go
 * through request, which adds the user's identifiers from AccountManager. The server's reply
 * reaches the callback through BaseManager's handlers.
 */
package com.meta.android.mpg.mix.check;

import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.base.BaseManager;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.entity.RealNameCheckResult;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpClient;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.url.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the signed-in user's real-name state, and submits a real name.
 */
public class RealNameChecker extends BaseManager {

    /**
     * A new, modifiable map is needed because request adds uuid and sid to it.
     */
    public void check(ResultCallback<RealNameCheckResult> callback) {
        request("realname/check", new HashMap<String, Object>(), callback);
    }

    /**
     * The name and ID card number are sent alongside the user's identifiers.
     */
    public void verify(String name, String idCard, ResultCallback<RealNameCheckResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("idCard", idCard);
        request("realname/verify", params, callback);
    }

    /**
     * Writes into the params map it is given, so that map must be modifiable.
     */
    private void request(String path, Map<String, Object> params, final ResultCallback<RealNameCheckResult> callback) {
        UserInfo user = AccountManager.getInstance().getUserInfo();
        // With nobody signed in, the request still goes out, only without uuid and sid.
        if (user != null) {
            params.put("uuid", user.uuid);
            params.put("sid", user.sid);
        }
        HttpClient.getInstance().get(UrlBuilder.build(path), params, new HttpCallback<ApiResponse<RealNameCheckResult>>() {
            @Override
            public void onSuccess(ApiResponse<RealNameCheckResult> response) {
                handleResponse(callback, response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Transport errors reach the callback on the main thread through handleFailure.
                handleFailure(callback, errorCode, msg);
            }
        });
    }
}
