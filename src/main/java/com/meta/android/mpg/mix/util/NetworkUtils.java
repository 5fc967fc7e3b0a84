/*
 * Describes the device's connectivity in two ways. One is a coarse network type read from the
 * active network. The other is a local IP address found by walking every network interface. Both
 * are read fresh on each call, and a failed address lookup is logged and turned into an empty
 * string.
 */
package com.meta.android.mpg.mix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /** "wifi", "mobile", "other", or "none" when not connected. */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both count as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    /** The first address of this device that is not loopback, IPv4 or IPv6 as asked; "" if none. */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // The first match over all interfaces is returned, so interface order decides
                    // which address wins when several qualify.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String text = address.getHostAddress();
                        // IPv6 host addresses can carry a zone after '%': "fe80::1%wlan0" becomes
                        // "fe80::1", and text without '%' is returned whole.
                        int scope = text.indexOf('%');
                        return scope < 0 ? text : text.substring(0, scope);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("read ip address failed", e);
        }
        return "";
    }
}
