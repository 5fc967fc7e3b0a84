/*
 * Init step that starts the H5 config request when the feature switch allows it, then moves on to
 * the next handler regardless of the request's outcome. On success, a non-empty list replaces the
 * configs in H5ConfigManager. A failure is only logged, so initialization never fails at this
 * step.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.mix.api.ConfigApi;
import com.meta.android.mpg.mix.bean.H5Config;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.feature.FeatureSwitch;
import com.meta.android.mpg.mix.h5.H5ConfigManager;
import com.meta.android.mpg.mix.util.Log;

import java.util.List;

/**
 * 获取h5配置
 */
public class ConfigHandler extends BaseHandler {

    private final ConfigApi configClient = new ConfigApi();

    private void fetchConfig() {

        if (FeatureSwitch.getInstance().isH5ConfigEnabled()) {

            // 请求h5配置
            configClient.requestH5Config(new ResultCallback<List<H5Config>>() {
                @Override
                public void onFailure(int code, String msg) {
                    Log.e("requestH5Config failed code:%d,message:%s", code, msg);
                }

                @Override
                public void onSuccess(List<H5Config> h5ConfigList) {
                    // A null or empty list keeps whatever configs the manager already holds.
                    if (h5ConfigList != null && !h5ConfigList.isEmpty()) {
                        H5ConfigManager.getInstance()
                                .setConfigs(h5ConfigList);
                    }
                }
            });
        }
    }

    @Override
    public void handle(InitContext context) {
        Log.d("run GetConfigHandler");
        fetchConfig();
        // Called without waiting on the callback, so later handlers do not depend on the config
        // result.
        passNext(context);
    }
}
