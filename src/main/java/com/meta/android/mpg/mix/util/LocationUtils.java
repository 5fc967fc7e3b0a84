/*
 * Reads the device's last known position and gives its longitude or latitude as text, or null when
 * there is none. Both getters call one private lookup. That lookup returns null unless coarse or
 * fine location is granted, and otherwise asks each enabled provider in turn. Each getter runs its
 * own lookup, so a longitude and a latitude read one after the other may come from different
 * fixes.
 */
package com.meta.android.mpg.mix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meta.android.mpg.mix.data.PermissionUtils;

/**
 * The last known position, when location is permitted; null otherwise.
 */
public class LocationUtils {

    public static String getLongitude(Context context) {
        Location location = lastKnown(context);
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    public static String getLatitude(Context context) {
        Location location = lastKnown(context);
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    @SuppressLint("MissingPermission")
    private static Location lastKnown(Context context) {
        // Either permission is enough to go on; with neither, null comes back before the system
        // service is touched.
        if (!PermissionUtils.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !PermissionUtils.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, and the first one holding a cached
            // fix wins, so the system's listing order decides the result.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing service, is logged and ends as a null result.
            Log.e("read location failed", e);
        }
        return null;
    }
}
