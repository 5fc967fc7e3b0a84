/*
 * Runs the game's MainActivity under Robolectric against the stub server and asserts on the calls
 * the game receives, which are collected in ExportJavaFunction.calls. setUp resets the AdSdkUtil
 * flags and that list. signedIn() stores the user agreement first, so a launch goes straight to
 * sign-in and ad SDK start. Server effects are checked by counting recorded requests by path
 * suffix, and settle() sleeps briefly and drains the main looper before a test asserts that
 * nothing more happened. The tests cover launch and splash, login and its retry budget, image
 * loading, ads, payment, and network handling, lifecycle and exit.
 */
package demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;
import stub.server.PayRoutes;
import stub.server.PlatformServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same list object as ExportJavaFunction.calls, so reading or clearing js acts on what the
     * game has been sent.
     */
    private final List<String> js = ExportJavaFunction.calls;
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        // These flags are static and outlive a test, so each test starts signed out.
        AdSdkUtil.isInitPlatform = AdSdkUtil.isSignInSuc = false;
        js.clear();
    }

    @After
    public void tearDown() {
        // Tears down Glide's singleton after each test so the next test builds a fresh one.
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
        // Streams over a snapshot copy while server requests may still arrive.
        return new ArrayList<>(server.requests).stream().filter(r -> r.path.endsWith(path)).count();
    }

    private static void settle() throws Exception {
        // The sleep gives background work time to finish, and idle then runs whatever it posted to
        // the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsSplashAndEngineThenStartsSdkAgreementAdsAndLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity window must be fullscreen.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        GameEngine engine = ReflectionHelpers.getField(activity, "mPlugin");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's view sits first in the content frame and express_container second.
        assertSame(engine.game_plugin_get_view(), content.getChildAt(0));
        assertSame(activity.findViewById(R.id.express_container), content.getChildAt(1));

        TestEnv.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent agreement = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get()
                .findViewById(ResourceUtil.getId("mpg_agreement_agree")).performClick();
        // Agreeing lets start-up go on to both sign-in and ad SDK start.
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
        // A successful login sends exactly one appLoginCallBack(1).
        TestEnv.waitFor(() -> js.equals(Arrays.asList("appLoginCallBack(1)")));

        // Not yet started: doLogin starts the SDK, which signs in again (with the stored session).
        AdSdkUtil.isInitPlatform = AdSdkUtil.isSignInSuc = false;
        long configs = count("config/v1/init");
        long checks = count("account/check");
        AdSdkUtil.doLogin();
        TestEnv.waitFor(() -> AdSdkUtil.isSignInSuc);
        // Exactly one extra init-config request proves that doLogin restarted the SDK.
        assertEquals(configs + 1, count("config/v1/init"));

        // A failed sign-in starts the SDK once more; that spends the budget a failed start shares.
        PlatformServer.Route down = r -> PlatformServer.Reply.fail(500, "down");
        // From here on, the account check answers 500.
        server.route("combine/auth/v1/account/check", down);
        activity.doLogin1();
        // The failing sign-in leads to exactly three account checks counted from this point.
        TestEnv.waitFor(() -> count("account/check") == checks + 3);
        server.route("config/v1/init", down);
        activity.init233SDK();
        TestEnv.waitFor(() -> count("config/v1/init") == configs + 3);
        // After settling, neither count has grown further, so the retries stop once the shared
        // budget is spent.
        settle();
        assertEquals(checks + 3, count("account/check"));
        assertEquals(configs + 3, count("config/v1/init"));
    }

    @Test
    public void glideLoadImgSendsTheImageAsJpegBase64() throws Exception {
        signedIn();
        // The query asks the stub image route for a 4 by 3 image in the given colour.
        String url = UrlBuilder.build("game/image") + "?w=4&h=3&rgb=ff0000";
        AdSdkUtil.glideLoadImg(url);
        TestEnv.waitFor(() -> !js.isEmpty());
        String call = js.get(0);
        assertTrue(call.startsWith("glideLoadImgCallBack("));
        // The text between the first '(' and the final character is parsed as JSON with url and
        // baseStr fields.
        JSONObject reply = new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1));
        assertEquals(url, reply.getString("url"));
        byte[] jpeg = Base64.decode(reply.getString("baseStr"), Base64.DEFAULT);
        // The first two decoded bytes must be 0xFFD8, the JPEG start-of-image marker, which shows
        // the image was re-encoded as JPEG.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));

        // A missing image is requested but sends nothing to the game, so after settling the list
        // still holds only the first callback.
        AdSdkUtil.glideLoadImg(UrlBuilder.build("game/missing.png"));
        TestEnv.waitFor(() -> count("game/missing.png") > 0);
        settle();
        assertEquals(1, js.size());
    }

    @Test
    public void adsRewardOrFailToTheGame() throws Exception {
        signedIn();
        MetaAdApi ads = MetaAdApi.get();
        // shown records each ad displayed by the stub ad API, in order.
        ads.shown.clear();
        AdSdkUtil.loadVideoAd();
        TestEnv.waitFor(() -> js.equals(Arrays.asList("InciteVideoeCloseCallback(1)")));

        ads.hasAd = false;
        // With hasAd off, the video request reports the error callback with 0.
        AdSdkUtil.loadVideoAd();
        TestEnv.waitFor(() -> js.size() == 2);
        assertEquals("InciteVideoeErrorCallback(0)", js.get(1));

        ads.hasAd = true;
        AdSdkUtil.showInter();
        AdSdkUtil.showInsertVideo();
        TestEnv.waitFor(() -> ads.shown.size() == 3);
        // The three ads appear in call order, each tagged with its kind.
        assertEquals(Arrays.asList("video 999000000", "interstitial 999000003", "fullscreen 999000001"), ads.shown);
    }

    @Test
    public void payReportsUnpaidToTheGameAndIgnoresBadJson() throws Exception {
        signedIn();
        String json = "{\"cpOrderId\":\"c1\",\"productCode\":\"p1\",\"productName\":\"Gems\",\"price\":\"600\",\"productCount\":\"1\",\"cpExtra\":\"x\"}";
        AdSdkUtil.pay(json);
        // An unpaid order yields two calls, payFail(0) followed by payComplete(0).
        TestEnv.waitFor(() -> js.size() == 2);
        assertEquals(Arrays.asList("payFail(0)", "payComplete(0)"), js);

        // Paid: success is only logged.
        js.clear();
        PayRoutes.payNextOrder();
        AdSdkUtil.pay(json);
        // Waits for the second billing request, the one for this paid order, then settles to show
        // that a paid order sends nothing to the game.
        TestEnv.waitFor(() -> count("pay/billing") == 2);
        settle();
        assertTrue(js.isEmpty());

        long orders = count("pay/order/create");
        // Dropping cpExtra or making the price non-numeric stops pay before any order is created:
        // no call reaches the game and the order-create count stays the same.
        AdSdkUtil.pay(json.replace(",\"cpExtra\":\"x\"", ""));
        AdSdkUtil.pay(json.replace("600", "six"));
        settle();
        assertTrue(js.isEmpty());
        assertEquals(orders, count("pay/order/create"));
    }

    @Test
    public void networkSettingsLifecycleAndExit() throws Exception {
        ActivityController<MainActivity> controller = signedIn();
        MainActivity activity = controller.get();
        assertTrue(activity.isOpenNetwork(activity));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.isOpenNetwork(activity));
        // With network checking off, isOpenNetwork returns true even without an active network.
        // The flag is set back afterwards so later code sees the default.
        config.GetInstance().m_bCheckNetwork = false;
        assertTrue(activity.isOpenNetwork(activity));
        config.GetInstance().m_bCheckNetwork = true;

        // The positive button opens wireless settings; the negative one finishes the activity.
        activity.settingNetwork(activity, 7);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.settingNetwork(activity, 7);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        GameEngine engine = ReflectionHelpers.getField(activity, "mPlugin");
        // The engine's events from index 1 show resume, pause and destroy, following the lifecycle
        // calls.
        assertEquals(Arrays.asList("resume", "pause", "destroy"), engine.events.subList(1, 4));

        AdSdkUtil.ExitGame();
        // ExitGame kills the current process, which ShadowProcess records instead of exiting.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
