/*
 * Keeps one floating ball per activity of the host app, skipping activities whose class name
 * contains any of the listed prefixes. register runs the shared setup and attaches a ball to the
 * given activity. If that activity is not excluded, it also subscribes to lifecycle events: later
 * created activities get a ball, resumed ones re-measure the screen and show it, and destroyed
 * ones are removed from the map and detached. Clicks on any ball go to the one listener set on the
 * singleton, and expandAll, hideAll, refreshCurrent and unregister act on the managers held in the
 * map.
 */
package com.meta.android.mpg.mix.DD4;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.meta.android.mpg.assistant.feature.floatingball.ball.FloatBallConfig;
import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.mix.lifecycle.ActivityLifecycleAdapter;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.DisplayUtil;
import com.meta.android.mpg.mix.util.SdkConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FloatingBallController {
    /**
     * Pixel size computed once, from the first non-excluded activity passed to ensureBall; -1
     * marks it as not yet set.
     */
    protected int ballSize = -1;
    /**
     * Keyed by activity instance; entries leave on that activity's destroy callback or when
     * unregister clears the whole map.
     */
    private final Map<Activity, FloatingBallManager> activityBalls = new HashMap<>();
    /**
     * Substrings of canonical class names; an activity whose name contains any of them gets no
     * ball. The copy-on-write set gives each loop a fixed snapshot.
     */
    private final CopyOnWriteArraySet<String> whitelist = new CopyOnWriteArraySet<>();
    private ActivityLifecycleAdapter lifecycleCallback = new
            ActivityLifecycleAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);
                    // Creation is where activities opened after register first get a ball;
                    // excluded ones are filtered inside ensureBall.
                    ensureBall(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    super.onActivityDestroyed(activity);
                    if (!isExcluded(activity)) {
                        // Removing before detaching means a repeated destroy event finds no
                        // manager and does nothing.
                        FloatingBallManager floatingBallManager = activityBalls.remove(activity);
                        if (floatingBallManager != null) {
                            floatingBallManager.detach();
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    if (!isExcluded(activity)) {
                        FloatingBallManager floatingBallManager = activityBalls.get(activity);
                        if (floatingBallManager != null) {
                            // Size is re-read before showing so the ball is laid out against the
                            // current screen bounds.
                            floatingBallManager.updateScreenSize();
                            // A ball that a system-bar change hid shows again.
                            floatingBallManager.showBall();
                        }
                    }
                }
            };
    private FloatBallListener listener;

    private FloatingBallController() {
        whitelist.add("com.meta.android.mpg.initialize");
        whitelist.add("com.meta.android.mpg.account");
        whitelist.add("com.meta.android.mpg.assistant");
        whitelist.add("com.meta.android.mpg.payment");
        whitelist.add("com.meta.android.mpg.web");
        whitelist.add("com.meta.android.internal.sdk");
        whitelist.add("com.alipay.sdk");
    }

    public static FloatingBallController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns false only for excluded activities; otherwise it reuses or builds this activity's
     * manager and attaches it, which the manager ignores if it is already attached.
     */
    private boolean ensureBall(Activity activity) {
        if (isExcluded(activity)) {
            return false;
        }
        SdkConfig.getInstance().load();
        if (ballSize == -1) {
            ballSize = DisplayUtil.dpToPx(activity, 30.0F);
        }
        FloatingBallManager floatingBallManager;
        if (activityBalls.get(activity) == null) {
            // Margins convert through the application context while ballSize uses the activity;
            // both pass dp values, 33 left and 30 top.
            int ballMarginLeft = DisplayUtil.dpToPx(AppContextHolder.getContext(), 33.0F);
            int ballMarginTop = DisplayUtil.dpToPx(AppContextHolder.getContext(), 30.0F);
            Drawable icon = ResourceUtil.getDrawable("mpg_icon_floating_ball_white");
            FloatBallConfig config = new
                    FloatBallConfig(ballMarginLeft, icon,
                                    FloatBallConfig.Gravity.LEFT_TOP,
                                    ballMarginTop);
            floatingBallManager = new FloatingBallManager(activity, config);
            // The anonymous listener reads the controller's listener field at click time, so a
            // listener set after the ball was built still gets clicks, and while it is null clicks
            // are dropped.
            floatingBallManager.setListener(new FloatingBallManager.BallClickListener() {
                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            activityBalls.put(activity, floatingBallManager);
        } else {
            floatingBallManager = activityBalls.get(activity);
        }
        if (floatingBallManager != null) {
            // Attach runs for both new and reused managers, so calling ensureBall again for an
            // attached activity changes nothing.
            floatingBallManager.attach();
        }
        return true;
    }

    /**
     * Linear scan over the prefixes; for example an activity named com.alipay.sdk.app.PayActivity
     * contains the last entry and is excluded. A class with no canonical name, such as an
     * anonymous one, matches nothing and so gets a ball.
     */
    private boolean isExcluded(Activity activity) {
        String activityName = "";
        if (activity != null) {
            activityName = activity.getClass().getCanonicalName();
        }
        boolean exclude = false;
        for (String skip : whitelist) {
            if (activityName != null && activityName.contains(skip)) {
                exclude = true;
                break;
            }
        }
        return exclude;
    }

    /**
     * Detaches every ball, empties the map and stops listening to lifecycle events, so activities
     * created afterwards get no ball until register is called again.
     */
    public void init() {
        unregister();
        ActivityTracker.getInstance().unregisterCallback(lifecycleCallback);
    }

    public void register(Activity activity) {
        FloatingBallSetup.getInstance().init(AppContextHolder.getContext());
        // If the passed activity is excluded, no callback is registered, so later activities get
        // no ball either.
        if (ensureBall(activity)) {
            ActivityTracker.getInstance().registerCallback(lifecycleCallback);
        }
    }

    public void setListener(FloatBallListener mListener) {
        this.listener = mListener;
    }

    public void expandAll() {
        for (Activity activity : activityBalls.keySet()) {
            // Finishing activities are skipped; each other ball expands.
            if (!activity.isFinishing()) {
                FloatingBallManager floatingBallManager = activityBalls.get(activity);
                floatingBallManager.expand();
            }
        }
    }

    public void hideAll() {
        for (Activity activity : activityBalls.keySet()) {
            // Collapses rather than hides each ball of a non-finishing activity; the balls stay
            // attached.
            if (!activity.isFinishing()) {
                FloatingBallManager floatingBallManager = activityBalls.get(activity);
                floatingBallManager.collapse();
            }
        }
    }

    public void refreshCurrent() {
        // Only the tracker's current activity is refreshed; nothing happens if it has no ball in
        // the map.
        Activity activity = ActivityTracker.getInstance()
                .getCurrentActivity();
        if (activity != null) {
            FloatingBallManager floatingBallManager = activityBalls.get(activity);
            if (floatingBallManager != null) {
                floatingBallManager.refreshBall();
            }
        }
    }

    /**
     * Finishing activities are detached here too: the map is cleared of all entries, so their
     * destroy callback would find no manager.
     */
    public void unregister() {
        for (Activity activity : activityBalls.keySet()) {
            FloatingBallManager floatingBallManager = activityBalls.get(activity);
            floatingBallManager.detach();
        }
        activityBalls.clear();
    }

    public interface FloatBallListener {
        void onClick();
    }

    private static class Holder {
        /**
         * Built during class initialization on the first getInstance call, so it is created once
         * without explicit locking.
         */
        public static final FloatingBallController INSTANCE = new FloatingBallController();
    }
}
