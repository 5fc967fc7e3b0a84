package com.meta.android.mpg.mix.analytics2;

import com.meta.android.mpg.mix.util.SdkInfo;
import com.meta.android.mpg.mix.util.ValueEncoder;
import com.meta.android.mpg.mix.util.ValueWrapper;
import com.meta.android.mpg.mix.game.GameConfig;
import com.meta.android.mpg.mix.core.SdkEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses implement send, and getCommonParams supplies the app and SDK fields each report
 * carries.
 */
public abstract class BaseEventSender {

    public abstract void send(String eventName, Map<String, Object> params);

    /**
     * A new map is returned on each call, so callers can merge their own params into it.
     */
    protected Map<String, Object> getCommonParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("app_key", ValueWrapper.wrap(GameConfig.getInstance().getAppKey()));
        map.put("sdk_version_name", ValueWrapper.wrap(SdkInfo.getVersionName()));
        map.put("sdk_version_code", ValueWrapper.wrap(String.valueOf(SdkInfo.getVersionCode())));
        map.put("game_package", ValueWrapper.wrap(GameConfig.getInstance().getPackageName()));
        map.put("internal", SdkEnvironment.getInstance().isInternal());
        map.put("gameid", ValueEncoder.encode(GameConfig.getInstance().getSdkConfig().gameId));
        return map;
    }
}
