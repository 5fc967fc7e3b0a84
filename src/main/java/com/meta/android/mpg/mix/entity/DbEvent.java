package com.meta.android.mpg.mix.entity;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * A stored event: its row id, its fields as JSON and when it was stored.
 */
public class DbEvent {
    public long id;
    public String json;
    public long time;

    /** The fields again, whole numbers kept as longs. */
    public Map<String, Object> convertToMap() {
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
    }
}
