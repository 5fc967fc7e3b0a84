package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meta.android.mpg.mix.bridge.PackageDetector;
import com.meta.android.mpg.mix.util.AppContextHolder;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.PlatformServer;

/**
 * Shared by the tests: starts the stand-in platform server and the SDK's context, and waits for
 * the SDK's background work while running the main looper.
 */
public final class TestEnv {

    public static PlatformServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        setHostDetected(false);
        PlatformServer server = PlatformServer.start();
        server.requests.clear();
        return server;
    }

    /**
     * Host detection only ever turns on in the app, and the events cached for the host stay: a test
     * sets it, and each start puts the SDK back outside the host app.
     */
    public static void setHostDetected(boolean detected) throws Exception {
        Field field = PackageDetector.class.getDeclaredField("detected");
        field.setAccessible(true);
        field.set(null, detected);
        Field cached = Class.forName("com.meta.android.mpg.mix.analytics2.FailedEventCache").getDeclaredField("cachedEvents");
        cached.setAccessible(true);
        ((Map<?, ?>) cached.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
