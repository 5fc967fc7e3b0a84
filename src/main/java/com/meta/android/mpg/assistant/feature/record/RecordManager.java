package com.meta.android.mpg.assistant.feature.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

/**
 * Screen recording: asks the system for screen capture and keeps the granted result.
 */
public class RecordManager {
    public static final int REQUEST_SCREEN_CAPTURE = 1001;
    private static Intent captureResult;

    public static boolean hasScreenCapturePermission() {
        return captureResult != null;
    }

    /** Starts the system's screen-capture request; the answer comes to the activity's onActivityResult. */
    public static void requestCapture(Activity activity) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCREEN_CAPTURE && resultCode == Activity.RESULT_OK) {
            captureResult = data;
        }
    }
}
