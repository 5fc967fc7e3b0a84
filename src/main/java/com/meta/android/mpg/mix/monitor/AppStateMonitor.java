/*
 * Keeps two listener lists and hooks into the application only when a listener is added. Adding a
 * foreground listener registers for activity lifecycle events; adding a network listener registers
 * a ConnectivityManager callback. A count of started activities turns the first start into an
 * onAppForeground call to each foreground listener. Each hook is made once per Application
 * instance, and later listeners share it.
 */
package com.meta.android.mpg.mix.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.meta.android.mpg.mix.lifecycle.ActivityLifecycleAdapter;
import com.meta.android.mpg.mix.util.AppContextHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the SDK's application comes to the foreground (its first started
 * activity) and when a network becomes available.
 */
public class AppStateMonitor extends ActivityLifecycleAdapter {

    public interface StateListener {
        void onAppForeground();

        void onNetworkChanged();
    }

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    private final CopyOnWriteArrayList<StateListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<StateListener> networkListeners = new CopyOnWriteArrayList<>();
    private Application lifecycleApp;
    private Application networkApp;
    /**
     * Activities started but not yet stopped; reset to zero whenever the lifecycle hook is
     * registered.
     */
    private int startedActivities;

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addForegroundListener(StateListener listener) {
        foregroundListeners.addIfAbsent(listener);
        Application app = AppContextHolder.getApplication();
        // Hooks in only once the holder has an application; a listener added before that is kept,
        // but nothing fires until a later add finds one.
        if (app != null && app != lifecycleApp) {
            lifecycleApp = app;
            // Activities already started before registration are not counted; their later stops
            // are absorbed by the guard in onActivityStopped.
            startedActivities = 0;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized void addNetworkListener(StateListener listener) {
        networkListeners.addIfAbsent(listener);
        Application app = AppContextHolder.getApplication();
        if (app != null && app != networkApp) {
            networkApp = app;
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // An empty NetworkRequest matches any network, so onAvailable fires for each network
            // that comes up, not only the first.
            manager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    for (StateListener listener : networkListeners) {
                        listener.onNetworkChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value: going from 0 to 1 notifies the listeners, going
        // from 1 to 2 does not.
        if (startedActivities++ == 0) {
            for (StateListener listener : foregroundListeners) {
                listener.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }
}
