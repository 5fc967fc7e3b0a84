/*
 * Singleton ParamsSource that merges the maps of every registered source into one new map;
 * HttpClient uses that result as the base of each request's headers.
 */
package com.meta.android.mpg.mix.http;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 增加公共参数
 *
 */
public class CommonParams implements ParamsSource {
    private Set<ParamsSource> sources;
    private static CommonParams instance;

    private CommonParams() {

    }

    public static CommonParams getInstance() {
        if (null == instance) {
            synchronized (CommonParams.class) {
                if (null == instance) {
                    instance = new CommonParams();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map on each call, so callers may add to it without changing any source.
        Map<String, String> params = new HashMap<>();
        if (null != sources) {
            // HashSet order is unspecified, so when two sources share a key the winning value is
            // not fixed; null maps are skipped.
            for (ParamsSource source : sources) {
                Map<String, String> paramsMap = source.getParams();
                if (paramsMap != null) {
                    params.putAll(paramsMap);
                }
            }
        }

        return params;
    }

    /**
     * 设置增加的公共参数的来源
     *
     * @param source
     */
    public void addSource(ParamsSource source) {
        if (sources == null) {
            sources = new HashSet<>();
        }
        sources.add(source);
    }
}
