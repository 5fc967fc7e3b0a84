/*
 * Exercises the captcha dialog under Robolectric against a local test server, in two modes. In
 * word mode, characters must be tapped in order; in "revolve" mode, a slider turns an image.
 * CaptchaRoutes.mode picks the kind the server hands out, and CaptchaRoutes.latest holds the last
 * one it served. open shows a fresh dialog and waits for its first captcha, next waits for a newer
 * one, and the server's request log counts check calls. Tokens from passed checks are collected
 * through the result listener.
 */
package com.meta.android.mpg.assistant.feature.welfare.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.CaptchaRoutes;
import stub.server.PlatformServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class WordCaptchaDialogTest {
    private PlatformServer server;
    /**
     * Every token the dialog hands to its result listener, in order; a pass should add exactly one
     * and a failure none.
     */
    private final List<String> tokens = new ArrayList<>();
    private WordCaptchaDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        // Word mode is the default for each test; rotate tests switch it before opening.
        CaptchaRoutes.mode = "word";
    }

    private CaptchaRoutes.Captcha open() throws Exception {
        // Cleared so that next(null) waits for the captcha this dialog fetches, not one left from
        // an earlier test.
        CaptchaRoutes.latest = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new WordCaptchaDialog();
        dialog.setResultListener(tokens::add);
        dialog.show(activity);
        return next(null);
    }

    /** Waits for a captcha other than the one given to be shown. */
    private CaptchaRoutes.Captcha next(CaptchaRoutes.Captcha old) throws Exception {
        // The captcha must be new and loading finished. The title's tap-in-order prompt must be
        // present exactly in word mode, so a rotate captcha must not show it.
        TestEnv.waitFor(() -> CaptchaRoutes.latest != old && CaptchaRoutes.latest != null
                && view("loading_view").getVisibility() == View.GONE
                && text("bottomTitle").startsWith("请依次点击") == "word".equals(CaptchaRoutes.mode));
        return CaptchaRoutes.latest;
    }

    private View view(String name) {
        return ResourceUtil.findView(dialog.getView(), name);
    }

    private View rotateView(String name) {
        // Rotate controls live inside the image_rotate_layout container, so they are looked up
        // there.
        return ResourceUtil.findView(view("image_rotate_layout"), name);
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private long checks() {
        // Counts every captcha/check request the server has received since the environment
        // started, across all dialogs in the test.
        return server.requests.stream().filter(r -> r.path.endsWith("captcha/check")).count();
    }

    private void tap(List<int[]> boxes) {
        View word = view("wordView");
        for (int[] box : boxes) {
            // A box is x, y, width, height in captcha image coordinates, and its center is scaled
            // to the view. With a view twice CaptchaRoutes.WIDTH wide, box {40, 20, 30, 30} taps x
            // = (40 + 15) * 2 = 110.
            float x = (box[0] + box[2] / 2f) * word.getWidth() / CaptchaRoutes.WIDTH;
            float y = (box[1] + box[3] / 2f) * word.getHeight() / CaptchaRoutes.HEIGHT;
            // A down and an up at one point make a single tap, one per box, in the list's order.
            word.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            word.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void wordCaptchaRefreshesAfterWrongTapsAndHandsOnTheTokenOfRightOnes() throws Exception {
        CaptchaRoutes.Captcha captcha = open();
        // The title must name exactly three single characters in brackets, separated by commas.
        assertTrue(text("bottomTitle"), text("bottomTitle").matches("请依次点击【.,.,.】"));

        // Tapping the right boxes in reverse order has to fail the check.
        List<int[]> reversed = new ArrayList<>(captcha.boxes);
        Collections.reverse(reversed);
        tap(reversed);
        TestEnv.waitFor(() -> text("bottomTitle").equals("验证失败"));
        // After 1400 ms the failed captcha is still the latest one; only after 100 ms more, 1500
        // ms in all, is a new one fetched.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertEquals(captcha, CaptchaRoutes.latest);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        captcha = next(captcha);

        tap(captcha.boxes);
        // Passing closes the dialog, and by then the token must have been delivered.
        TestEnv.waitFor(() -> !dialog.isAdded());
        assertEquals(1, tokens.size());
        // There are two checks in all: the failed attempt and the passing one.
        assertEquals(2, checks());
    }

    @Test
    public void checkFailingAtHttpLevelShowsTheFailureAndRefreshes() throws Exception {
        CaptchaRoutes.mode = "revolve";
        CaptchaRoutes.Captcha captcha = open();
        // From here on, check answers 502 with an empty body, which is a failure at the HTTP level
        // rather than a rejected answer.
        server.route("sdk/v1/captcha/check", request -> new PlatformServer.Reply(502, new byte[0], "text/plain"));
        SeekBar bar = (SeekBar) rotateView("search_bar");
        // Progress maps to degrees at 3.6 per step, so an angle of 90 becomes progress 25.
        bar.setProgress(Math.round(captcha.angle / 3.6f));
        // Releasing the slider is what sends the check, so the test calls the stop-tracking
        // callback directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        TestEnv.waitFor(() -> rotateView("tv_error_prompt").getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        next(captcha);
        // The slider is enabled again only once the new captcha is ready, and no token was issued.
        TestEnv.waitFor(bar::isEnabled);
        assertTrue(tokens.isEmpty());
    }

    @Test
    public void rotateCaptchaSendsTheSlidersAngleOnce() throws Exception {
        CaptchaRoutes.mode = "revolve";
        CaptchaRoutes.Captcha captcha = open();
        assertEquals(View.VISIBLE, view("image_rotate_layout").getVisibility());
        SeekBar bar = (SeekBar) rotateView("search_bar");
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        bar.setProgress(25);
        // Progress 25 times 3.6 gives 90 degrees, applied to the image while dragging and before
        // any check.
        assertEquals(90f, rotateView("iv_rotate_image").getRotation(), 0f);

        // Half a turn from the answer is wrong: an angle of 100 gives (100 + 180) % 360 / 3.6 ≈
        // 77.8, rounded to 78.
        bar.setProgress(Math.round((captcha.angle + 180) % 360 / 3.6f));
        listener.onStopTrackingTouch(bar);
        // The slider is disabled as soon as the check is sent, so one release sends one check.
        assertFalse(bar.isEnabled());
        TestEnv.waitFor(() -> rotateView("tv_error_prompt").getVisibility() == View.VISIBLE);
        assertEquals("验证失败", ((TextView) rotateView("tv_error_prompt")).getText().toString());
        assertEquals(1, checks());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        captcha = next(captcha);
        TestEnv.waitFor(bar::isEnabled);

        // The exact angle converted to progress passes, closing the dialog with a token.
        bar.setProgress(Math.round(captcha.angle / 3.6f));
        listener.onStopTrackingTouch(bar);
        TestEnv.waitFor(() -> !dialog.isAdded());
        assertEquals(1, tokens.size());
    }

    @Test
    public void refreshCloseAndFailedFetch() throws Exception {
        CaptchaRoutes.Captcha captcha = open();
        // Refresh shows the loading text and the progress view while it fetches.
        view("tv_refresh").performClick();
        assertEquals("数据加载中......", text("bottomTitle"));
        assertEquals(View.VISIBLE, view("rl_pb_word").getVisibility());
        next(captcha);
        // The refresh control is visible again once the new captcha is in.
        assertEquals(View.VISIBLE, view("tv_refresh").getVisibility());

        // The delete control closes the dialog.
        view("tv_delete").performClick();
        TestEnv.waitFor(() -> !dialog.isAdded());

        // When get fails, the dialog closes itself and toasts the server's message, and no token
        // is produced.
        server.route("sdk/v1/captcha/get", request -> PlatformServer.Reply.fail(503, "服务繁忙"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new WordCaptchaDialog();
        dialog.show(activity);
        TestEnv.waitFor(() -> !dialog.isAdded() && "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tokens.isEmpty());
    }
}
