/*
 * A process-wide flag that is false until onGranted is called; onDenied sets it back to false.
 */
package com.meta.android.mpg.assistant.feature.record.permission;

/**
 * Whether the player has allowed screen capture.
 */
public class ScreenCaptureState {
    private static boolean granted;

    public static void onGranted() {
        granted = true;
    }

    public static void onDenied() {
        granted = false;
    }

    public static boolean isGranted() {
        return granted;
    }
}
