package com.meta.android.mpg.mix.feature;

import com.meta.android.mpg.mix.util.SdkConfig;

/**
 * Features turned on or off in the SDK's settings.
 */
public class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isH5ConfigEnabled() {
        return Boolean.parseBoolean(SdkConfig.getInstance().get("feature.h5config", "false"));
    }
}
