/*
 * Checks that analytics events reach the stub report route with the fields the trackers compute.
 * Events the server refuses are stored in the event database and resent in batches when an
 * activity starts or a network becomes available. Events tracked while the host app is detected go
 * to a failed-event cache instead of the report route. Each test starts the stub server through
 * TestEnv and empties the recorded events, so counts and last() lookups see only that test's
 * reports. Delivery happens off the test thread, so every check first polls with TestEnv.waitFor.
 */
package com.meta.android.mpg.mix.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.analytics.PayEventTracker;
import com.meta.android.mpg.mix.analytics3.EventTracker;
import com.meta.android.mpg.mix.bridge.DetectionGate;
import com.meta.android.mpg.mix.bridge.PackageDetector;
import com.meta.android.mpg.mix.coin.CoinAccount;
import com.meta.android.mpg.mix.coin.CoinPrice;
import com.meta.android.mpg.mix.coupon.Voucher;
import com.meta.android.mpg.mix.data.EventDatabase;
import com.meta.android.mpg.mix.stats.StatisticsReporter;
import com.meta.android.mpg.mix.welfare.AwardInfo;
import com.meta.android.mpg.mix.welfare.WelfareInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import stub.server.AnalyticsRoutes;
import stub.server.PlatformServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        // events is static and would otherwise still hold earlier tests' reports.
        AnalyticsRoutes.events.clear();
    }


    private static JsonObject payOut(int payType) {
        // Returns the first recorded event whose kind ends in pay_out and whose pay_type matches;
        // get() throws if none arrived, which fails the test.
        return AnalyticsRoutes.events.stream().filter(e -> e.get("pd_kind").getAsString().endsWith("pay_out")
                && e.get("pay_type").getAsInt() == payType).findFirst().get();
    }

    @Test
    public void trackedEventsReachTheReportUrlWithTheirFields() throws Exception {
        UserInfo user = new UserInfo();
        user.phone = "13812345678";
        // The phone number set here is the one the login event reports, in masked form.
        AccountManager.getInstance().setUserInfo(user);
        EventTracker.trackLoginSuccess("abc");
        WelfareInfo welfare = new WelfareInfo();
        welfare.actType = WelfareInfo.TYPE_COUPON;
        welfare.awardList = Collections.singletonList(new AwardInfo());
        welfare.awardList.get(0).goodsId = "g1";
        EventTracker.trackWelfarePageReceiveButtonClick(welfare, true, false, "");
        CoinAccount account = new CoinAccount();
        account.leCoins = 50;
        CoinPrice price = new CoinPrice();
        price.lePrice = 10;
        Voucher voucher = new Voucher();
        voucher.amount = 600;
        // Pay type 1 comes with an account, a price and a voucher; type 2 comes with neither an
        // account nor a voucher.
        PayEventTracker.trackPayOut(1, 1000, account, price, voucher);
        PayEventTracker.trackPayOut(2, 1000, null, price, null);
        StatisticsReporter.getInstance().report(4001);
        // Five reports are expected: the login, the welfare click, the two pay-outs and the
        // statistics code.
        TestEnv.waitFor(() -> AnalyticsRoutes.events.size() == 5);

        JsonObject login = AnalyticsRoutes.last("event_intermodal_sdk_login_success");
        // Only the middle four digits of the phone number are masked.
        assertEquals("138****5678", login.get("phone").getAsString());
        assertEquals(1, login.get("login_type").getAsInt());
        assertEquals("MTAwODY=", login.get("gameid").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), login.get("game_package").getAsString());
        JsonObject click = AnalyticsRoutes.last("event_intermodal_sdk_welfare_page_receive_button_click");
        assertEquals("g1", click.get("coupon_id").getAsString());
        // The click reports fail as its result and carries neither reason nor activity_id.
        assertEquals("fail", click.get("result").getAsString());
        assertFalse(click.has("reason") || click.has("activity_id"));
        // 400 fen left after the voucher: 40 coins, within the 50 held.
        assertEquals(1, payOut(1).get("determination_of_le_coin").getAsInt());
        assertEquals(600, payOut(1).get("voucherquota").getAsInt());
        // Without an account, the type 2 pay-out carries no coin fields.
        assertFalse(payOut(2).has("determination_of_le_coin") || payOut(2).has("remaining_le_coins_new"));
        assertEquals(4001, AnalyticsRoutes.last("statistics").get("code").getAsInt());
    }

    @Test
    public void failedReportsAreStoredAndSentAsBatchesLater() throws Exception {
        EventDatabase db = EventDatabase.getInstance();
        // Deletes rows left by earlier tests, so the size checks count only this test's events.
        db.delete(db.queryAll());
        // Every report now gets a 500 reply, which sends the tracked event into the database.
        server.route("log/v1/report", r -> new PlatformServer.Reply(500, new byte[0], "text/plain"));
        EventTracker.trackBoxShow();
        TestEnv.waitFor(() -> db.queryAll().size() == 1);
        // On register the batch is refused: the row stays.
        MemoryEventCache.getInstance().register();
        TestEnv.waitFor(() -> server.requests.stream().anyMatch(r -> r.body.startsWith("{\"log\":[")));
        assertEquals(1, db.queryAll().size());

        // Waits until the refused batch attempt has been logged before the working routes are
        // restored.
        TestEnv.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("db cache event fail")));
        AnalyticsRoutes.register(server);
        // Starting an activity sends the stored rows; the database empties after exactly one
        // batch.
        Robolectric.buildActivity(Activity.class).setup();
        TestEnv.waitFor(() -> db.queryAll().isEmpty());
        assertEquals(1, AnalyticsRoutes.batches);
        // The stored event keeps a device timestamp made only of digits.
        assertTrue(AnalyticsRoutes.last("event_intermodal_sdk_box_show").get("pd_device_timestamp").getAsString().matches("\\d+"));

        // Second round: reports fail again, one row is stored, then the routes are restored.
        server.route("log/v1/report", r -> new PlatformServer.Reply(500, new byte[0], "text/plain"));
        EventTracker.trackUserCenterShow();
        TestEnv.waitFor(() -> db.queryAll().size() == 1);
        AnalyticsRoutes.register(server);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Signals every registered network callback that a network is available; this also flushes
        // the store and produces the second batch.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        TestEnv.waitFor(() -> db.queryAll().isEmpty());
        assertEquals(2, AnalyticsRoutes.batches);
    }

    @Test
    public void insideHostAppFailedEventsAreKeptForRetry() throws Exception {
        PackageInfo host = new PackageInfo();
        host.packageName = "com.meta.box";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(host);
        PackageDetector.detect(RuntimeEnvironment.getApplication());
        // Detection finishes asynchronously, so tracking starts only once the gate reports
        // enabled.
        TestEnv.waitFor(DetectionGate.get()::isEnabled);
        Robolectric.buildActivity(Activity.class).setup();

        EventTracker.trackBoxShow();
        EventTracker.trackUserCenterShow();
        // Retried first and failing again, the box event stays cached once.
        EventTracker.trackBoxShow();
        // cachedEvents is a private static map, so it is read by reflection.
        Field field = FailedEventCache.class.getDeclaredField("cachedEvents");
        field.setAccessible(true);
        Map<?, ?> cached = (Map<?, ?>) field.get(null);
        // Two keys, box show and user centre show: the repeated box show is not added a second
        // time.
        assertEquals(2, cached.size());
        // Cleared because the static map would otherwise carry into later tests.
        cached.clear();
        // None of these events reached the report route.
        assertNull(AnalyticsRoutes.last("event_intermodal_sdk_box_show"));
        assertFalse(GameCircleSwitch.isGameCircleOpen());
    }
}
