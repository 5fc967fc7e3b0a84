package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.hcgx.atmzrxgd.meta.R;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.initialize.internal.feature.agreement.UserAgreementActivity;
import com.meta.android.mpg.mix.agreement.AgreementStore;
import com.meta.android.mpg.mix.url.UrlBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;
import stub.server.PayRoutes;
import stub.server.PlatformServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        AdSdkUtil.isInitPlatform = AdSdkUtil.isSignInSuc = AdSdkUtil.hasInitADSDK = false;
        DeviceIdUtil.playerId = DeviceIdUtil.token = null;
        ExportJavaFunction.calls.clear();
        MetaAdApi.get().hasAd = true;
        MetaAdApi.get().shown.clear();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Launches with the agreement already given and waits for the sign-in. */
    private ActivityController<MainActivity> signedIn() throws Exception {
        AgreementStore.setAgreed(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.waitFor(() -> AdSdkUtil.isSignInSuc && AdSdkUtil.hasInitADSDK);
        return controller;
    }

    private long count(String path) {
        return server.requests.stream().filter(r -> r.path.endsWith(path)).count();
    }

    @Test
    public void launchShowsSplashAndEngineThenStartsSdkAgreementAdsAndLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        GameEngine engine = ReflectionHelpers.getField(activity, "mPlugin");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(engine.game_plugin_get_view(), content.getChildAt(0));
        assertSame(activity.findViewById(R.id.express_container), content.getChildAt(1));

        TestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
        screen.findViewById(ResourceUtil.getId("mpg_agreement_agree")).performClick();
        TestEnv.waitFor(() -> AdSdkUtil.isSignInSuc && AdSdkUtil.hasInitADSDK);

        JSBridge.hideSplash();
        TestEnv.waitFor(() -> !MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void doLoginReportsTheUserAndRetriesAFailureOnce() throws Exception {
        MainActivity activity = signedIn().get();
        assertNotNull(DeviceIdUtil.playerId);
        assertNotNull(DeviceIdUtil.token);
        AdSdkUtil.doLogin();
        TestEnv.waitFor(() -> ExportJavaFunction.calls.equals(Collections.singletonList("appLoginCallBack(1)")));

        // Not yet started: doLogin starts the SDK, which signs in again.
        AdSdkUtil.isInitPlatform = AdSdkUtil.isSignInSuc = false;
        long configs = count("config/v1/init");
        AdSdkUtil.doLogin();
        TestEnv.waitFor(() -> AdSdkUtil.isSignInSuc);
        assertEquals(configs + 1, count("config/v1/init"));

        // A failed start is tried once more, and then the shared budget is spent.
        server.route("config/v1/init", r -> PlatformServer.Reply.fail(500, "down"));
        activity.init233SDK();
        TestEnv.waitFor(() -> count("config/v1/init") == configs + 3);
        assertEquals(0, activity.initCount);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(configs + 3, count("config/v1/init"));
    }

    @Test
    public void glideLoadImgSendsTheImageAsJpegBase64() throws Exception {
        signedIn();
        String url = UrlBuilder.build("game/image") + "?w=4&h=3&rgb=ff0000";
        AdSdkUtil.glideLoadImg(url);
        TestEnv.waitFor(() -> !ExportJavaFunction.calls.isEmpty());
        String call = ExportJavaFunction.calls.get(0);
        assertTrue(call.startsWith("glideLoadImgCallBack("));
        JSONObject js = new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1));
        assertEquals(url, js.getString("url"));
        byte[] jpeg = Base64.decode(js.getString("baseStr"), Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        AdSdkUtil.glideLoadImg(UrlBuilder.build("game/missing.png"));
        TestEnv.waitFor(() -> count("game/missing.png") > 0);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ExportJavaFunction.calls.size());
    }

    @Test
    public void adsRewardOrFailToTheGame() throws Exception {
        signedIn();
        AdSdkUtil.loadVideoAd();
        TestEnv.waitFor(() -> ExportJavaFunction.calls.equals(Collections.singletonList("InciteVideoeCloseCallback(1)")));

        MetaAdApi.get().hasAd = false;
        AdSdkUtil.loadVideoAd();
        TestEnv.waitFor(() -> ExportJavaFunction.calls.size() == 2);
        assertEquals("InciteVideoeErrorCallback(0)", ExportJavaFunction.calls.get(1));

        MetaAdApi.get().hasAd = true;
        AdSdkUtil.showInter();
        AdSdkUtil.showInsertVideo();
        TestEnv.waitFor(() -> MetaAdApi.get().shown.size() == 3);
        assertEquals(Arrays.asList("video 999000000", "interstitial 999000003", "fullscreen 999000001"),
                MetaAdApi.get().shown);
    }

    @Test
    public void payReportsUnpaidToTheGameAndIgnoresBadJson() throws Exception {
        signedIn();
        String json = "{\"cpOrderId\":\"c1\",\"productCode\":\"p1\",\"productName\":\"Gems\",\"price\":\"600\",\"productCount\":\"1\",\"cpExtra\":\"x\"}";
        AdSdkUtil.pay(json);
        TestEnv.waitFor(() -> ExportJavaFunction.calls.size() == 2);
        assertEquals(Arrays.asList("payFail(0)", "payComplete(0)"), ExportJavaFunction.calls);

        // Paid: success is only logged.
        ExportJavaFunction.calls.clear();
        PayRoutes.markPaid("c9");
        AdSdkUtil.pay(json.replace("c1", "c9"));
        TestEnv.waitFor(() -> count("pay/billing") == 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ExportJavaFunction.calls.isEmpty());

        long orders = count("pay/order/create");
        AdSdkUtil.pay(json.replace(",\"cpExtra\":\"x\"", ""));
        AdSdkUtil.pay(json.replace("600", "six"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ExportJavaFunction.calls.isEmpty());
        assertEquals(orders, count("pay/order/create"));
    }

    @Test
    public void networkSettingsLifecycleAndExit() throws Exception {
        ActivityController<MainActivity> controller = signedIn();
        MainActivity activity = controller.get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(activity.isOpenNetwork(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(activity.isOpenNetwork(activity));
        config.GetInstance().m_bCheckNetwork = false;
        assertTrue(activity.isOpenNetwork(activity));
        config.GetInstance().m_bCheckNetwork = true;

        activity.settingNetwork(activity, 7);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.settingNetwork(activity, 7);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        GameEngine engine = ReflectionHelpers.getField(activity, "mPlugin");
        assertEquals(Arrays.asList("resume", "pause", "destroy"), engine.events.subList(1, 4));

        AdSdkUtil.ExitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
