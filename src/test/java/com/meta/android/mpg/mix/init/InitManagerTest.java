package com.meta.android.mpg.mix.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.initialize.internal.feature.agreement.UserAgreementActivity;
import com.meta.android.mpg.initialize.internal.feature.maintenance.SystemMaintenanceActivity;
import com.meta.android.mpg.initialize.internal.feature.update.UpdateDialogActivity;
import com.meta.android.mpg.mix.agreement.AgreementStore;
import com.meta.android.mpg.mix.api.ConfigApi;
import com.meta.android.mpg.mix.bean.InitConfig;
import com.meta.android.mpg.mix.bridge.PackageDetector;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.env.HostEnv;
import com.meta.android.mpg.mix.h5.H5ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import stub.server.AnalyticsRoutes;
import stub.server.PlatformServer;
import stub.server.StartupRoutes;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {
    private PlatformServer server;
    private Application app;
    private boolean success;
    private Integer failCode;
    private String failMessage;

    private final InitCallback callback = new InitCallback() {
        @Override
        public void onInitializeSuccess() {
            success = true;
        }

        @Override
        public void onInitializeFail(int code, String msg) {
            failCode = code;
            failMessage = msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        app = RuntimeEnvironment.getApplication();
        StartupRoutes.setState(true, 0);
        H5ConfigManager.getInstance().setConfigs(Collections.emptyList());
        AnalyticsRoutes.events.clear();
    }

    /** Undoes host detection (it only ever turns on) and the events kept for the host's retry. */
    @After
    public void tearDown() throws Exception {
        Field detected = PackageDetector.class.getDeclaredField("detected");
        detected.setAccessible(true);
        detected.set(null, false);
        Field cached = Class.forName("com.meta.android.mpg.mix.analytics2.FailedEventCache").getDeclaredField("cachedEvents");
        cached.setAccessible(true);
        ((Map<?, ?>) cached.get(null)).clear();
    }

    /** Fetches the start config, as MetaApi does, and runs the chain with it. */
    private void start() throws Exception {
        InitConfig[] config = new InitConfig[1];
        new ConfigApi().requestInitConfig(new ResultCallback<InitConfig>() {
            @Override
            public void onSuccess(InitConfig result) {
                config[0] = result;
            }

            @Override
            public void onFailure(int code, String message) {
                throw new AssertionError(message);
            }
        });
        TestEnv.waitFor(() -> config[0] != null);
        new InitManager().handle(new InitContext(app, config[0], callback));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity open(Class<? extends Activity> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity activity, String id) {
        activity.findViewById(ResourceUtil.getId(id)).performClick();
    }

    private boolean requested(String path) {
        return server.requests.stream().anyMatch(r -> r.path.endsWith(path));
    }

    @Test
    public void firstStartAsksForTheAgreementOnce() throws Exception {
        start();
        Activity agreement = open(UserAgreementActivity.class);
        assertFalse(success);
        click(agreement, "mpg_agreement_agree");
        assertTrue(agreement.isFinishing());
        TestEnv.waitFor(() -> success && !H5ConfigManager.getInstance().getConfigs().isEmpty());
        assertTrue(AgreementStore.isAgreed(app));
        TestEnv.waitFor(() -> AnalyticsRoutes.last("event_intermodal_sdk_init_finished") != null);

        success = false;
        start();
        assertTrue(success);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disagreeFailsAndStops() throws Exception {
        start();
        click(open(UserAgreementActivity.class), "mpg_agreement_disagree");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(6), failCode);
        assertEquals("not agree user agreement", failMessage);
        assertFalse(success || AgreementStore.isAgreed(app) || requested("config/v1/h5"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateScreenHoldsTheChainUntilContinued() throws Exception {
        AgreementStore.setAgreed(app);
        StartupRoutes.setState(true, 5);
        start();
        Activity update = open(UpdateDialogActivity.class);
        assertFalse(success || requested("config/v1/h5"));
        click(update, "mpg_update_continue");
        TestEnv.waitFor(() -> success);
    }

    @Test
    public void unavailableServiceOpensMaintenanceAndStops() throws Exception {
        AgreementStore.setAgreed(app);
        StartupRoutes.setState(false, 0);
        start();
        open(SystemMaintenanceActivity.class);
        assertFalse(success || requested("config/v1/h5"));
        assertNull(failCode);
        TestEnv.waitFor(() -> AnalyticsRoutes.last("event_intermodal_sdk_maintenance_show") != null);
    }

    @Test
    public void insideTheHostAppAgreementAndUpdateAreSkipped() throws Exception {
        PackageInfo host = new PackageInfo();
        host.packageName = "com.meta.box";
        shadowOf(app.getPackageManager()).installPackage(host);
        PackageDetector.detect(app);
        // A window for the bridge to find the host's context in.
        Robolectric.buildActivity(Activity.class).setup();
        TestEnv.waitFor(HostEnv.getInstance()::isInHostApp);
        StartupRoutes.setState(true, 5);
        start();
        assertTrue(success);
        assertNull(shadowOf(app).getNextStartedActivity());

        // No start config at all counts as the service being down.
        success = false;
        new InitManager().handle(new InitContext(app, null, callback));
        open(SystemMaintenanceActivity.class);
        assertFalse(success);
    }
}
