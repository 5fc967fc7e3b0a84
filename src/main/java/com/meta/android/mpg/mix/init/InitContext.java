/*
 * Mutable holder of the app context, init config and result callback, passed unchanged from
 * handler to handler along the init chain.
 */
package com.meta.android.mpg.mix.init;

import android.content.Context;

import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.bean.InitConfig;

public class InitContext {
    public Context context;
    public InitConfig config;
    /**
     * May be null, since BaseHandler's notify methods skip a null callback.
     */
    public InitCallback callback;

    /**
     * 参数构造
     *
     * @param context  app上下文
     * @param config   初始参数
     * @param callback 成功与失败回调
     */
    public InitContext(Context context, InitConfig config, InitCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }
}
