/*
 * Keeps a weak reference to the activity most recently created or resumed, and forwards every
 * lifecycle event to its registered callbacks. The application registers the single instance
 * through init. Each event first updates the current activity where that applies, then reaches the
 * callbacks in registration order. The weak reference lets a finished activity be
 * garbage-collected even when it is held here.
 */
package com.meta.android.mpg.mix.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fed by the application's activity lifecycle: knows the current activity and hands each event on
 * to the callbacks registered with it.
 */
public class ActivityTracker extends ActivityLifecycleAdapter {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * Copy-on-write, so callbacks may register or unregister, even from inside a callback, while
     * an event is being dispatched; each loop walks a snapshot.
     */
    private final CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Starts empty, so getCurrentActivity returns null rather than failing before any activity
     * exists.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Unregistering first means a repeated init does not register the tracker twice and
        // deliver each event twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerCallback(Application.ActivityLifecycleCallbacks callback) {
        // A second registration of the same callback changes nothing, so it still receives each
        // event once.
        callbacks.addIfAbsent(callback);
    }

    public void unregisterCallback(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming points current at the activity again, so returning to an earlier activity makes
        // it current once more.
        current = new WeakReference<>(activity);
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one; destroying a background
        // activity leaves current as it is.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
