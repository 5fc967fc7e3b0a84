package com.meta.android.mpg.mix.analytics2;

import android.app.Application;
import android.os.Build;

import com.meta.android.mpg.mix.net.HttpRequesterFactory;
import com.meta.android.mpg.mix.net.HttpResponse;
import com.meta.android.mpg.mix.net.HttpResultCallback;
import com.meta.android.mpg.mix.net.RequestBody;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.DeviceUtils;
import com.meta.android.mpg.mix.util.LocationUtils;
import com.meta.android.mpg.mix.util.NetworkUtils;
import com.meta.android.mpg.mix.util.SdkInfo;
import com.meta.android.mpg.mix.util.ValueEncoder;
import com.meta.android.mpg.mix.util.ValueWrapper;
import com.meta.android.mpg.mix.game.GameConfig;
import com.meta.android.mpg.mix.data.PermissionUtils;
import com.meta.android.mpg.mix.config.ServerConfig;
import com.meta.android.mpg.mix.core.AppVersionInfo;
import com.meta.android.mpg.mix.core.SdkEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Reports each event directly over HTTP with app, device, location and network fields. A failed
 * post hands the event to MemoryEventCache for a later retry.
 */
public class RemoteEventSender extends BaseEventSender {

    private void putAppInfo(Map<String, Object> map) {
        map.put("app_key", ValueWrapper.wrap(GameConfig.getInstance().getAppKey()));
        map.put("sdk_version_name", ValueWrapper.wrap(SdkInfo.getVersionName()));
        map.put("sdk_version_code", ValueWrapper.wrap(String.valueOf(SdkInfo.getVersionCode())));
        map.put("game_package", ValueWrapper.wrap(GameConfig.getInstance().getPackageName()));
        map.put("gameid", ValueEncoder.encode(GameConfig.getInstance().getSdkConfig().gameId));
        map.put("pd_package_name", ValueWrapper.wrap(SdkEnvironment.getInstance().getPackageName()));
    }

    private void putNetworkInfo(Map<String, Object> map) {
        map.put("pd_network_type", ValueWrapper.wrap(NetworkUtils.getNetworkType()));
        map.put("local_ip_address", ValueWrapper.wrap(NetworkUtils.getIpAddress(true)));
    }

    private void putDeviceInfo(Map<String, Object> map) {
        Application application = AppContextHolder.getApplication();
        map.put("pd_device_id", ValueWrapper.wrap(DeviceUtils.getDeviceId(application)));
        // Identifiers beyond pd_device_id are added only when the phone-state permission is
        // granted.
        if (PermissionUtils.isPhoneStateGranted(application)) {
            map.put("imei", ValueWrapper.wrap(DeviceUtils.getImei(application)));
            map.put("android_id", ValueWrapper.wrap(DeviceUtils.getDeviceId(application)));
            map.put("oaid", DeviceUtils.getOaid(application));
        }
        map.put("pd_device_brand", ValueWrapper.wrap(Build.BRAND));
        map.put("device_product", ValueWrapper.wrap(Build.PRODUCT));
        map.put("pd_device_name", ValueWrapper.wrap(Build.MODEL));
        map.put("pd_app_version_code", AppVersionInfo.getInstance().getVersionCode());
        map.put("pd_app_version_name", ValueWrapper.wrap(AppVersionInfo.getInstance().getVersionName()));
        map.put("device_sys", "android");
    }

    private void putLocation(Map<String, Object> map) {
        Application application = AppContextHolder.getApplication();
        String longitude = LocationUtils.getLongitude(application);
        String latitude = LocationUtils.getLatitude(application);
        // Missing coordinates are sent as empty strings rather than left out.
        map.put("local_lon", longitude == null ? "" : longitude);
        map.put("local_lat", latitude == null ? "" : latitude);
    }

    private void putCommonFields(Map<String, Object> map) {

        // Each report gets a fresh timestamp and a random UUID when it is built. A queued retry
        // keeps these first values.
        map.put("pd_device_timestamp", System.currentTimeMillis());
        map.put("pd_kind_id", UUID.randomUUID().toString());

        putAppInfo(map);
        putDeviceInfo(map);
        putLocation(map);
        putNetworkInfo(map);
    }

    @Override
    public void send(String eventName, Map<String, Object> params) {

        // Fields go in this order: event name, common fields, then caller params. Caller params
        // overwrite any common field of the same name.
        Map<String, Object> map = new LinkedHashMap<>();

        map.put("pd_kind", eventName);

        putCommonFields(map);

        map.putAll(params);

        final Map<String, Map<String, Object>> body = new HashMap<>(1);
        // Here "log" holds a single object, whereas the batch path in MemoryEventCache sends a
        // list.
        body.put("log", map);

        HttpRequesterFactory.create(AppContextHolder.getApplication())
                .request(ServerConfig.getInstance().getReportUrl(),
                        "POST",
                        RequestHeaders.getHeaders(),
                        new RequestBody() {
                            @Override
                            public String content() {
                                return new JSONObject(body).toString();
                            }
                        }, new HttpResultCallback() {
                            @Override
                            public void onResponse(HttpResponse response) {
                            }

                            @Override
                            public void onError(Exception e) {
                                // The whole map is queued, common fields included, so a retry
                                // reports the values from the first attempt.
                                MemoryEventCache.getInstance().addEvent(map);
                            }
                        });
    }
}
