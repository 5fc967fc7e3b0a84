/*
 * Request body that encodes the map as a query string through QueryBuilder; a null map gives empty
 * content.
 */
package com.meta.android.mpg.mix.http;

import com.meta.android.mpg.mix.net.RequestBody;

import java.util.Map;

/**
 * Form body impl based on map
 *
 */
public class FormBody extends RequestBody {
    private Map<String, Object> params;
    public FormBody(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String content() {
        return params == null ? "" : QueryBuilder.buildQuery(params);
    }
}
