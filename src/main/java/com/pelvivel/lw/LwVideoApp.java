package com.pelvivel.lw;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.eagle.locker.service.LockerService;
import com.pelvivel.lw.lockscreen.LockScreenActivity;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.hotstart.HotStartActivity;
import com.pelvivel.lw.module.welcome.WelcomeActivity;
import com.pelvivel.lw.ttAdvertise.TTAdManagerHolder;
import com.pelvivel.lw.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: starts the ad SDKs and the local database, and keeps track of the open
 * activities.
 */
public class LwVideoApp extends Application {

    /**
     * Null until onCreate runs.
     */
    private static LwVideoApp instance;

    private final ActivityTracker lifecycleCallbacks = new ActivityTracker();

    public static LwVideoApp getInstance() {
        return instance;
    }

    public ActivityTracker getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first, so code reached from the inits below already finds it.
        instance = this;
        // Registered before any activity is created, so the tracker sees every one.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        TTAdManagerHolder.init(this);
        DataBaseManager.INSTANCE.init(this);
        // The lock-screen feed is on unless the settings switch turned it off.
        if ((Boolean) SpUtils.get("showLock", Boolean.TRUE)) {
            LockerService.startLocker(this);
        }
    }

    /**
     * The open activities in the order they were created. When the app comes back to the
     * foreground after leaving it, the warm-start splash opens over the returning screen.
     */
    public static class ActivityTracker implements ActivityLifecycleCallbacks {

        /**
         * Kept in creation order; an activity is removed when it is destroyed.
         */
        private final List<Activity> activities = new ArrayList<>();
        /**
         * Activities started but not yet stopped; zero means nothing of the app is on screen.
         */
        private int startedCount;
        /**
         * Set when the last started activity stops outside a configuration change, and cleared on
         * the next start.
         */
        private boolean leftApp;

        /**
         * The activity below the one on top, the screen a swipe-back reveals; null when only one
         * is open.
         */
        public Activity getActivityBelowTop() {
            int size = activities.size();
            // With 3 open, this returns index 1.
            return size < 2 ? null : activities.get(size - 2);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The count always increments. The splash opens only on the first start after the app
            // was left, and never over the welcome screen, the splash itself or the lock screen.
            if (startedCount++ == 0 && leftApp
                    && !(activity instanceof WelcomeActivity) && !(activity instanceof HotStartActivity)
                    && !(activity instanceof LockScreenActivity)) {
                HotStartActivity.start(activity);
            }
            // Cleared on every start, so one return opens the splash at most once.
            leftApp = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A stop caused by a rotation or another configuration change does not count as
            // leaving the app.
            if (--startedCount == 0 && !activity.isChangingConfigurations()) {
                leftApp = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
