/*
 * Supplies one set of key-value pairs that CommonParams merges with others.
 */
package com.meta.android.mpg.mix.http;

import java.util.Map;

public interface ParamsSource {
    /**
     * 获取要传入的公共参数
     *
     * @return 公共参数
     */
    Map<String, String> getParams();
}
