/*
 * Drives the real-name compliance step of a task chain against the stub compliance routes. A
 * verified adult proceeds at once, a user without a real name gets an entry dialog, and a child is
 * timed and stopped when the day's play time runs out. Each test logs in a user with a fresh
 * random uuid, so the stub's per-user records of verification and play time start empty. The
 * handle helper counts calls to the chain callback in proceeded and returns the dialog shown when
 * there was no call. Time limits are checked by advancing the main looper's clock.
 */
package com.meta.android.mpg.mix.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.mix.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import stub.server.AnalyticsRoutes;
import stub.server.ComplianceRoutes;
import stub.server.PlatformServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class RealNameComplianceTaskHandlerTest {
    private Activity activity;
    private final UserInfo user = new UserInfo();
    /**
     * Counts calls to the chain callback; a dialog shown without a call means the handler is
     * waiting for the user.
     */
    private int proceeded;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        activity = Robolectric.setupActivity(Activity.class);
        // A new uuid per test, so the stub holds no earlier verification or play time for this
        // user.
        user.uuid = UUID.randomUUID().toString();
        AccountManager.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        // Logs the user out, so later tests don't inherit them.
        AccountManager.getInstance().setUserInfo(null);
    }

    /** Runs the handler as a chain step; waits until it proceeds or opens a dialog. */
    private Dialog handle() throws Exception {
        int before = proceeded;
        Dialog last = ShadowDialog.getLatestDialog();
        new RealNameComplianceTaskHandler().handle(resultCallback -> proceeded++, null);
        // Uses the counts from before the call and waits until proceeded grows or a different
        // latest dialog appears.
        TestEnv.waitFor(() -> proceeded > before || ShadowDialog.getLatestDialog() != last);
        // Null when the step proceeded, otherwise the newly shown dialog.
        return proceeded > before ? null : ShadowDialog.getLatestDialog();
    }

    private static String idCard(int age) {
        // 6 + 8 + 4 = 18 characters; the middle eight are the date exactly age years before today
        // in yyyyMMdd form, so idCard(10) always describes a ten-year-old.
        return "110101" + LocalDate.now().minusYears(age).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    private static JsonObject event(String kind) throws Exception {
        // Waits until the stub has received this kind of event, then returns the newest one.
        TestEnv.waitFor(() -> AnalyticsRoutes.last(kind) != null);
        return AnalyticsRoutes.last(kind);
    }

    @Test
    public void adultProceedsAtOnceAndAFailedCheckProceedsTooOnTheMainThread() throws Exception {
        // A verified adult: no dialog and one proceed.
        ComplianceRoutes.verify(user.uuid, "张三", idCard(30));
        assertNull(handle());
        assertEquals(1, proceeded);

        AccountManager.getInstance().setUserInfo(null);
        // With no user logged in, the check fails but the step still proceeds, and a failure event
        // with code 401 is reported.
        assertNull(handle());
        assertEquals(2, proceeded);
        assertEquals(401, event("event_intermodal_sdk_real_name_control_failed").get("code").getAsInt());

        AccountManager.getInstance().setUserInfo(user);
        // A 502 on the check route; the proceed callback must still run on the main thread.
        PlatformServer.start().route("realname/check", request -> new PlatformServer.Reply(502, new byte[0], "text/plain"));
        Thread[] thread = new Thread[1];
        new RealNameComplianceTaskHandler().handle(resultCallback -> thread[0] = Thread.currentThread(), null);
        TestEnv.waitFor(() -> thread[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
    }

    @Test
    public void noRealNameAsksForItAndProceedsOnlyOnceAccepted() throws Exception {
        Dialog dialog = handle();
        EditText name = dialog.findViewById(ResourceUtil.getId("mpg_real_name_name"));
        EditText idCard = dialog.findViewById(ResourceUtil.getId("mpg_real_name_id_card"));
        name.setText("张三");
        // A five-digit ID is rejected: a toast appears and the dialog stays open.
        idCard.setText("12345");
        View submit = dialog.findViewById(ResourceUtil.getId("mpg_real_name_submit"));
        submit.performClick();
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("姓名或身份证号码有误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A valid ID for a 20-year-old lets the step proceed and closes the dialog.
        idCard.setText(idCard(20));
        submit.performClick();
        TestEnv.waitFor(() -> proceeded == 1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void childVerifiedInTheDialogIsTimed() throws Exception {
        Dialog dialog = handle();
        ((EditText) dialog.findViewById(ResourceUtil.getId("mpg_real_name_name"))).setText("小明");
        ((EditText) dialog.findViewById(ResourceUtil.getId("mpg_real_name_id_card"))).setText(idCard(10));
        dialog.findViewById(ResourceUtil.getId("mpg_real_name_submit")).performClick();
        // A child verified in the dialog proceeds as well, and the play time starts counting.
        TestEnv.waitFor(() -> proceeded == 1);
        // Advances the main looper clock by 60 minutes, which uses up the day's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您今日的游戏时间已用完，请合理安排游戏时间", shadowOf(limit).getMessage().toString());
        // The limit dialog does not cause a second proceed.
        assertEquals(1, proceeded);
    }

    @Test
    public void childOverTheLimitCanOnlyExit() throws Exception {
        ComplianceRoutes.verify(user.uuid, "小明", idCard(10));
        // 3600 seconds spent equals the hour the previous test uses up, so no time is left.
        ComplianceRoutes.spendPlayTime(user.uuid, 3600);
        // Instead of proceeding, the handler shows a dialog that only allows exiting.
        AlertDialog dialog = (AlertDialog) handle();
        assertEquals("您今日的游戏时间已用完，请明天再来", shadowOf(dialog).getMessage().toString());
        assertEquals("child_limit", event("event_intermodal_sdk_real_name_limit_dialog_show").get("dialog_type").getAsString());
        // The positive button finishes the activity and kills the process, and proceeded stays 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, proceeded);
    }

    @Test
    public void playingChildIsToldTheTimeLeftAndStoppedWhenItIsUp() throws Exception {
        ComplianceRoutes.verify(user.uuid, "小明", idCard(10));
        // 3000 of the 3600 seconds are spent, leaving 600 seconds, so the toast says 10 minutes.
        ComplianceRoutes.spendPlayTime(user.uuid, 3000);
        assertNull(handle());
        // Runs pending main-looper work, so the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您是未成年人，游戏时间受限，今日还可游戏10分钟", ShadowToast.getTextOfLatestToast());

        // Ten more minutes of clock reach the limit, and the limit dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("您今日的游戏时间已用完，请合理安排游戏时间", shadowOf(limit).getMessage().toString());
    }
}
