package com.meta.android.mpg.mix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.meta.android.mpg.mix.env.HostEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostBridgeTest {

    /** Detection only ever turns on: undone so that later tests run outside the host app. */
    @After
    public void tearDown() throws Exception {
        java.lang.reflect.Field detected = PackageDetector.class.getDeclaredField("detected");
        detected.setAccessible(true);
        detected.set(null, false);
    }

    @Test
    public void theGateOpensOnceTheHostIsDetected() throws Exception {
        PackageDetector.detect(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        MetaHostApi bridge = MetaHostProvider.get();
        assertNull(bridge.getContext());
        assertEquals(9999999, bridge.getVersionCode());
        assertEquals("99.99.99.99", bridge.getVersionName());
        assertFalse(bridge.goHome() || bridge.refreshUserInfo() || bridge.gotoLogin());
        assertNull(UrlGateway.getInstance().exchangeUrl("http://a"));
        assertTrue(UrlGateway.getInstance().checkUrl("http://a"));

        PackageInfo host = new PackageInfo();
        host.packageName = "com.meta.box";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(host);
        PackageDetector.detect(RuntimeEnvironment.getApplication());
        testsupport.TestEnv.waitFor(DetectionGate.get()::isEnabled);
        assertTrue(HostEnv.getInstance().isInHostApp());
        // The host's own classes (hidden names) cannot be loaded here.
        assertEquals(0, bridge.getVersionCode());
        assertFalse(bridge.goHome());
        assertFalse(UrlGateway.getInstance().checkUrl("http://a"));
    }
}
