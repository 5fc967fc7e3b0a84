package com.meta.android.mpg.mix.api;

import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpClient;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.base.BaseManager;
import com.meta.android.mpg.mix.model.CodeInfo;
import com.meta.android.mpg.mix.model.CodeRegistry;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.url.UrlBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeBatchQuery extends BaseManager {

    private static final String QUERY_URL = UrlBuilder.build("protocol/v1/query/batch");

    public void queryCodes(final ResultCallback<List<CodeInfo>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("codeList", CodeRegistry.getCodes());

        HttpClient.getInstance().get(QUERY_URL, params, new HttpCallback<ApiResponse<List<CodeInfo>>>() {

            @Override
            public void onSuccess(ApiResponse<List<CodeInfo>> response) {
                CodeBatchQuery.this.handleResponse(callback, response);
            }

            @Override
            public void onFailure(int code, String message) {
                CodeBatchQuery.this.handleFailure(callback, code, message);
            }
        });
    }
}
