/*
 * Starts the game activity under Robolectric with native graphics, signs in, replays the calls
 * given in the calls system property, and saves a PNG of the screen. Reflection looks each method
 * up by name on AdSdkUtil, or on JSBridge for hideSplash. After each call the loop waits up to
 * about three seconds for the game to receive a new JavaScript call, so later calls and the
 * screenshot see its effect.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.initialize.internal.feature.agreement.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import layaair.game.browser.ExportJavaFunction;
import testsupport.TestEnv;

/**
 * The README's start command: the game with the calls of -Dcalls="name;name(arg)" (AdSdkUtil's,
 * or JSBridge.hideSplash), screen saved to target/screen.png. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRun {

    @Test
    public void run() throws Exception {
        TestEnv.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // First start: the player agrees to the user agreement.
        TestEnv.waitFor(() -> AdSdkUtil.isSignInSuc || shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent agreement = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Null means no agreement screen was queued, so there is nothing to click.
        if (agreement != null) {
            Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get()
                    .findViewById(ResourceUtil.getId("mpg_agreement_agree")).performClick();
        }
        TestEnv.waitFor(() -> AdSdkUtil.isSignInSuc);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            System.out.println("[game] " + call.trim());
            // A call is split at the first '(' and the last ')', and the whole argument goes
            // through the one-String overload. For example, foo(a,b) invokes foo("a,b").
            int open = call.indexOf('(');
            String name = (open < 0 ? call : call.substring(0, open)).trim();
            Class<?> owner = name.equals("hideSplash") ? JSBridge.class : AdSdkUtil.class;
            if (open < 0) {
                owner.getMethod(name).invoke(null);
            } else {
                owner.getMethod(name, String.class).invoke(null, call.substring(open + 1, call.lastIndexOf(')')));
            }
            int seen = ExportJavaFunction.calls.size();
            long end = System.currentTimeMillis() + 3000;
            // Ends on the first new game call or once three seconds have passed, whichever comes
            // first.
            TestEnv.waitFor(() -> ExportJavaFunction.calls.size() > seen || System.currentTimeMillis() > end);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The splash dialog has its own window, so while it is showing it is drawn over the
        // activity separately.
        if (MainActivity.mSplashDialog.isShowing()) {
            MainActivity.mSplashDialog.getWindow().getDecorView().draw(canvas);
        }
        // The path is relative to the working directory, and FileOutputStream fails if target/
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[game] screen saved to target/screen.png");
    }
}
