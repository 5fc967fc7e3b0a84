/*
 * Request body that serializes the map as JSON object text with org.json; a null map gives empty
 * content rather than a JSON object.
 */
package com.meta.android.mpg.mix.http;

import com.meta.android.mpg.mix.net.RequestBody;

import java.util.Map;

import org.json.JSONObject;

/**
 * json body impl based on map
 */
public class JsonBody extends RequestBody {
    private Map<String, Object> params;

    public JsonBody(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String content() {
        return params == null ? "" : new JSONObject(params).toString();
    }
}
