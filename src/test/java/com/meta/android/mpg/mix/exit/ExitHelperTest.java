/*
 * Tests ExitHelper. Outside the host app, exit finishes the activity and kills the process; with
 * the host detected it does neither. confirmExit shows a confirmation dialog that calls the given
 * action only for its positive button. The showing() helper runs pending main-looper work before
 * fetching the newest dialog and checking that it is shown.
 */
package com.meta.android.mpg.mix.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;


@RunWith(RobolectricTestRunner.class)
public class ExitHelperTest {

    @Test
    public void exitStandaloneFinishesTheTaskAndKillsTheProcess() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Robolectric records the kill instead of ending the test process.
        ExitHelper.exit(activity);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitInTheHostAppLeavesThroughTheBridge() throws Exception {
        // The host app counts as found; undone afterwards so later tests run outside it.
        testsupport.TestEnv.setHostDetected(true);
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            ExitHelper.exit(activity);
            // With the host detected, the activity is not finished and no kill is recorded.
            assertFalse(activity.isFinishing());
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            testsupport.TestEnv.setHostDetected(false);
        }
    }

    @Test
    public void confirmExitCallsExitGameOnlyOnConfirm() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int[] exits = {0};
        // A one-element array, so the lambda can increment the count.
        ExitHelper.confirmExit(activity, () -> exits[0]++);
        AlertDialog dialog = showing();
        assertEquals("您确定要退出当前游戏吗?", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click queued, so the dismissal has happened before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog without calling the action.
        assertEquals(0, exits[0]);

        // A second call shows a new dialog.
        ExitHelper.confirmExit(activity, () -> exits[0]++);
        dialog = showing();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirm calls the action exactly once, and the count is already updated without idling
        // the looper.
        assertEquals(1, exits[0]);
    }

    private static AlertDialog showing() {
        // Runs pending main-looper work first, so a dialog shown from it is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
