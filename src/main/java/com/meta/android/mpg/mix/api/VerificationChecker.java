package com.meta.android.mpg.mix.api;

import android.text.TextUtils;

import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpClient;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.model.VerificationData;
import com.meta.android.mpg.mix.model.VerificationItem;
import com.meta.android.mpg.mix.session.SessionStore;
import com.meta.android.mpg.mix.url.UrlBuilder;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.DisplayUtil;
import com.meta.android.mpg.mix.util.ResourcePreloader;

public class VerificationChecker {

    private static final String VERIFICATION_URL = UrlBuilder.build("combine/sdk/v1/verification");

    public void verify(final ResultCallback<VerificationData> callback) {
        HttpClient.getInstance().get(VERIFICATION_URL, null, new HttpCallback<ApiResponse<VerificationData>>() {
            @Override
            public void onSuccess(ApiResponse<VerificationData> response) {
                if (!response.isSuccess()) {
                    onFailure(response.code, response.message);
                    return;
                }

                SessionStore.getInstance().save(response.data);
                preloadItems(response.data);

                if (callback != null) {
                    callback.onSuccess(response.data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    private void preloadItems(VerificationData data) {
        if (data == null || data.items == null) {
            return;
        }

        int size = DisplayUtil.dpToPx(AppContextHolder.getContext(), 30.0F);
        for (VerificationItem item : data.items) {
            if (!TextUtils.isEmpty(item.primaryUrl)) {
                ResourcePreloader.preload(item.primaryUrl, size, size);
            }
            if (!TextUtils.isEmpty(item.secondaryUrl)) {
                ResourcePreloader.preload(item.secondaryUrl, size, size);
            }
        }
    }
}
