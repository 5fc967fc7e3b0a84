/*
 * Drives the screen-capture permission activity under Robolectric through three cases in order: a
 * denied system request, a granted one, and one where permission is already held. The Robolectric
 * shadow captures the request the activity starts and feeds a result back. The test then checks
 * the shared capture state, RecordManager's view of it, and that the activity finishes. On denial
 * it also checks that an analytics event reports the reason.
 */
package com.meta.android.mpg.assistant.feature.record.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meta.android.mpg.assistant.feature.record.RecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stub.server.AnalyticsRoutes;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ScreenCapturePermissionActivityTest {

    @Test
    public void askingDenyingGrantingAndAlreadyHeld() throws Exception {
        // Starts the test environment, including the server that records analytics events.
        TestEnv.start();
        // No permission yet: the system request is started. Denied: denied state and an event.
        ScreenCapturePermissionActivity denied = Robolectric.setupActivity(ScreenCapturePermissionActivity.class);
        ShadowActivity.IntentForResult request = shadowOf(denied).getNextStartedActivityForResult();
        // RESULT_CANCELED with no data is how a refused system dialog comes back.
        shadowOf(denied).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(ScreenCaptureState.isGranted());
        assertFalse(RecordManager.hasScreenCapturePermission());
        assertTrue(denied.isFinishing());
        // The event arrives asynchronously, so the test waits for it before reading its reason,
        // the screen-recording refusal text.
        TestEnv.waitFor(() -> AnalyticsRoutes.last("event_intermodal_sdk_record_error") != null);
        assertEquals("拒绝录屏权限", AnalyticsRoutes.last("event_intermodal_sdk_record_error").get("reason").getAsString());

        // Granted: the result is kept.
        ScreenCapturePermissionActivity granted = Robolectric.setupActivity(ScreenCapturePermissionActivity.class);
        request = shadowOf(granted).getNextStartedActivityForResult();
        // RESULT_OK with an Intent is a granted request; the activity keeps it as the capture
        // result.
        shadowOf(granted).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertTrue(ScreenCaptureState.isGranted());
        assertTrue(RecordManager.hasScreenCapturePermission());
        assertTrue(granted.isFinishing());

        // Already held: granted at once, nothing asked.
        ScreenCaptureState.onDenied();
        ScreenCapturePermissionActivity held = Robolectric.setupActivity(ScreenCapturePermissionActivity.class);
        assertTrue(ScreenCaptureState.isGranted());
        // Null here means the activity started no request for a result.
        assertNull(shadowOf(held).getNextStartedActivityForResult());
        assertTrue(held.isFinishing());
    }
}
