/*
 * Drives the floating-ball controller singleton through Robolectric activities and checks the
 * results by reading the window views held by WindowManagerGlobal. It checks which activities
 * receive a FloatBall window and the layout params of each. It checks how visibility follows
 * pauses, system-bar changes and configuration changes, that clicks reach the listener, and which
 * window type is chosen for activity and application contexts. The helpers filter the global
 * window list by view class and context, so assertions see every window any test added. The
 * controller is one shared instance, so tearDown resets it and removes the listener after each
 * test.
 */
package com.meta.android.mpg.mix.DD4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.meta.android.mpg.assistant.SdkScreenActivity;
import com.meta.android.mpg.assistant.feature.floatingball.ball.FloatBall;
import com.meta.android.mpg.assistant.feature.floatingball.ball.StatusBarView;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.DisplayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatingBallControllerTest {
    /**
     * The same instance that GameActivity below gets from getInstance, so state set through either
     * is shared.
     */
    private final FloatingBallController controller = FloatingBallController.getInstance();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
    }

    @After
    public void tearDown() {
        // init() removes every ball and stops adding balls to newly created activities, as
        // hideExpandUnregisterAndInit shows, so the next test starts with no windows.
        controller.init();
        controller.setListener(null);
    }

    private static List<View> windows(Class<?> type) {
        // Filters a copy, so removeIf leaves the window manager's own list untouched.
        List<View> views = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        views.removeIf(view -> !type.isInstance(view));
        return views;
    }

    private static FloatBall ballOf(Activity activity) {
        for (View view : windows(FloatBall.class)) {
            // Compared by identity: this picks the ball built on exactly this activity's context,
            // and the method returns null when there is none.
            if (view.getContext() == activity) {
                return (FloatBall) view;
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams paramsOf(Activity activity) {
        // Throws NullPointerException when the activity has no ball, which fails the calling test.
        return (WindowManager.LayoutParams) ballOf(activity).getLayoutParams();
    }

    private static Activity newActivity() {
        // Only created, not started or resumed; the tests show a ball is already added at this
        // point once the controller tracks activities.
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    private int dp(float dp) {
        // Pixel values from the application's display metrics, so expected positions scale with
        // the density in force.
        return DisplayUtil.dpToPx(app, dp);
    }

    @Test
    public void registerAddsBallToGameActivityButNotToExcludedOne() {
        // An excluded screen: registering from it adds no ball, and the plain activity created
        // next gets none either.
        controller.register(Robolectric.buildActivity(SdkScreenActivity.class).create().get());
        newActivity();
        assertTrue(windows(FloatBall.class).isEmpty());

        Activity game = newActivity();
        controller.register(game);
        WindowManager.LayoutParams params = paramsOf(game);
        // The ball is 30dp wide and its params carry x = dp(33), y = dp(30); params hold pixels,
        // hence the conversions.
        assertEquals(dp(30), params.width);
        assertEquals(dp(33), params.x);
        assertEquals(dp(30), params.y);
        // Registering also adds exactly one StatusBarView window.
        assertEquals(1, windows(StatusBarView.class).size());
    }

    @Test
    public void laterActivitiesFollowTheLifecycle() {
        controller.register(newActivity());
        ActivityController<Activity> later = Robolectric.buildActivity(Activity.class).create();
        // Once registered, activities created afterwards get a ball without registering
        // themselves.
        assertNotNull(ballOf(later.get()));
        Robolectric.buildActivity(SdkScreenActivity.class).create();
        // The excluded SdkScreenActivity adds none, leaving two balls: the first activity's and
        // later's.
        assertEquals(2, windows(FloatBall.class).size());

        // Too short for the ball's margin: the resumed activity measures the screen again.
        RuntimeEnvironment.setQualifiers("w320dp-h50dp");
        later.start().resume();
        controller.refreshCurrent();
        // The ball's bottom edge is its y plus its 30dp height, and it must still fit on a screen
        // only 50dp tall.
        int bottom = paramsOf(later.get()).y + dp(30);
        assertTrue(bottom <= later.get().getWindowManager().getDefaultDisplay().getHeight());

        later.pause().stop().destroy();
        // Destroying later removes only its own ball; the first activity's ball stays.
        assertEquals(1, windows(FloatBall.class).size());
    }

    /** A game screen that registers the ball in onCreate, as the README's example does. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registering in onCreate means the ball exists before the activity is started or
            // visible.
            FloatingBallController.getInstance().register(this);
        }
    }

    @Test
    public void ballHiddenByABarChangeShowsAgainAndFollowsTheAppsConfiguration() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        FloatBall ball = ballOf(game.get());
        // The ball starts hidden and becomes visible only after the main looper runs for 500 ms.
        assertEquals(View.GONE, ball.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, ball.getVisibility());

        ActivityController<SdkScreenActivity> sdk = Robolectric.buildActivity(SdkScreenActivity.class).setup();
        game.pause();
        game.get().getWindow().getDecorView().dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // A fullscreen flag on the paused game's decor view hides the ball.
        assertEquals(View.GONE, ball.getVisibility());
        sdk.pause().stop().destroy();
        game.resume();
        // Resuming after the SDK screen is destroyed shows the ball again.
        assertEquals(View.VISIBLE, ball.getVisibility());

        game.get().getWindow().getDecorView().dispatchSystemUiVisibilityChanged(0);
        RuntimeEnvironment.setQualifiers("w470dp-h40dp");
        // Sent to the Application rather than the activity, so the ball follows the app's
        // configuration.
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals(View.VISIBLE, ball.getVisibility());
        // The new height is 40dp, so y becomes that height minus the 30dp ball and the ball's
        // bottom meets the screen's bottom; at one pixel per dp this would be 40 - 30 = 10.
        assertEquals(dp(40) - dp(30), paramsOf(game.get()).y);
    }

    @Test
    public void tapReachesListenerSetAfterRegister() {
        Activity game = newActivity();
        controller.register(game);
        int[] taps = new int[1];
        // The listener is set after the ball already exists, and the click still reaches it
        // exactly once.
        controller.setListener(() -> taps[0]++);
        ballOf(game).performClick();
        assertEquals(1, taps[0]);
    }

    @Test
    public void hideExpandUnregisterAndInit() {
        Activity game = newActivity();
        controller.register(game);
        controller.hideAll();
        // hideAll moves the ball to minus half its width; Java's division truncates toward zero,
        // so a 45 px ball would give -45 / 2 = -22.
        assertEquals(-dp(30) / 2, paramsOf(game).x);
        controller.expandAll();
        // expandAll puts it back at the registered x of dp(33).
        assertEquals(dp(33), paramsOf(game).x);

        // unregister removes the ball and the status bar window but keeps tracking activities, so
        // a new activity still gets a ball.
        controller.unregister();
        assertTrue(windows(FloatBall.class).isEmpty());
        assertTrue(windows(StatusBarView.class).isEmpty());
        newActivity();
        assertEquals(1, windows(FloatBall.class).size());

        // init also stops that tracking, so a new activity stays without a ball.
        controller.init();
        assertTrue(windows(FloatBall.class).isEmpty());
        newActivity();
        assertTrue(windows(FloatBall.class).isEmpty());
    }

    @Test
    public void windowTypeFollowsContextAndApiLevel() {
        Activity game = newActivity();
        // An activity context gives an ordinary application window for both kinds of params.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, WindowParams.createParams(game).type);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, WindowParams.createTouchParams(game).type);
        // The application context gets an overlay window at the SDK level the test runs on.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowParams.createParams(app).type);

        // Saved so the finally block can restore it, because SDK_INT is a static field that other
        // tests read.
        int sdk = Build.VERSION.SDK_INT;
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
            // On N the application context falls back to TYPE_TOAST.
            assertEquals(WindowManager.LayoutParams.TYPE_TOAST, WindowParams.createParams(app).type);
            ShadowBuild.setManufacturer("XIAOMI");
            // With the manufacturer set, plain params switch to TYPE_PHONE while touch params stay
            // TYPE_TOAST on N and switch to TYPE_PHONE only on N_MR1.
            assertEquals(WindowManager.LayoutParams.TYPE_PHONE, WindowParams.createParams(app).type);
            assertEquals(WindowManager.LayoutParams.TYPE_TOAST, WindowParams.createTouchParams(app).type);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
            assertEquals(WindowManager.LayoutParams.TYPE_PHONE, WindowParams.createTouchParams(app).type);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
