/*
 * Tracks the set of started activities and reports app-level foreground and background changes to
 * its listeners, in the order they were added. init registers one instance with the application on
 * the first call; later calls return that same instance. Only the start and stop events are used.
 */
package com.core.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用前后台监听：数已启动（started）的页面，从 0 到 1 为回到前台，从 1 到 0 为退到后台
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;

    private final List<Listener> listeners = new ArrayList<>();

    // Activities started before registration are not in the set, so their stop does not count
    // down and report the app as in the background.
    private final Set<Activity> startedActivities = new HashSet<>();

    public static ForegroundCallbacks init(Application app) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // add returns false for an activity already in the set, so a repeat start fires nothing.
        // Example: A starts (size 1, foreground fires), B starts (size 2), A stops (size 1), B
        // stops (size 0, background fires).
        if (startedActivities.add(activity) && startedActivities.size() == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Background fires only when the last tracked activity leaves the set.
        if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
