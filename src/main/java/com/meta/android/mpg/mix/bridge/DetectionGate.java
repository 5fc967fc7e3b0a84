package com.meta.android.mpg.mix.bridge;

/**
 * Opens the bridge once PackageDetector has found the host app on the device.
 */
public class DetectionGate {
    private static final DetectionGate INSTANCE = new DetectionGate();

    public static DetectionGate get() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return PackageDetector.isDetected();
    }
}
