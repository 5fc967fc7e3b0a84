package com.meta.android.mpg.mix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Empty when the system refuses it (Android 10 on, for apps without privileged access). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return Build.VERSION.SDK_INT >= 26 ? manager.getImei() : manager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /** The OAID comes from the device maker's identifier service, which this SDK does not bundle. */
    public static String getOaid(Context context) {
        return "";
    }
}
