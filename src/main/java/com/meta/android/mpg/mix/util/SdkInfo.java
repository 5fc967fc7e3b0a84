/*
 * Exposes the SDK's fixed version name and code as constants and static getters.
 */
package com.meta.android.mpg.mix.util;

/**
 * The SDK's own version.
 */
public class SdkInfo {
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 10000;

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
