/*
 * Checks whether this process holds a given permission, with a shortcut for the phone-state
 * permission.
 */
package com.meta.android.mpg.mix.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {

    public static boolean isGranted(Context context, String permission) {
        // The check is made against this process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPhoneStateGranted(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }
}
