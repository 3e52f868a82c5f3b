/*
 * Base Application that keeps a static reference to itself and a static list of live activities,
 * and leaves subclass setup to onCreateInterval. onCreate stores the instance and registers the
 * lifecycle callback before it calls onCreateInterval, so subclass setup can already use
 * getInstance and have its activities tracked. The callback adds each created activity once and
 * removes it when it is destroyed. clearActivities and clearActivity finish activities and prune
 * that same list, which is shared across the process.
 */
package com.ralvibex.app.android.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseApplication extends Application {

    private static String TAG = "_BaseApplication";


    public abstract void onCreateInterval();

    /**
     * Set in onCreate, so getInstance returns null before that point.
     */
    private static BaseApplication mApplication;
    private static List<Activity> activityList = new ArrayList<>();


    public void onCreate() {
        super.onCreate();
        mApplication = this;
        registerActivityLifecycleCallbacks(activityLifecycleCallback);
        onCreateInterval();


    }

    @Override
    public void onTerminate() {
        unregisterActivityLifecycleCallbacks(activityLifecycleCallback);
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so classes in secondary dex files can be loaded from then on.
        MultiDex.install(this);
    }

    public static BaseApplication getInstance() {
        return mApplication;
    }

    /**
     * Returns the live list itself, so any change a caller makes also changes the tracking.
     */
    public List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * Index 0 holds the earliest-added activity that is still tracked, and null is returned when
     * the list is empty.
     */
    public Activity lastActivity() {
        if (!activityList.isEmpty()) {
            return activityList.get(0);
        }
        return null;
    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!activityList.contains(activity)) {
                activityList.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activityList.contains(activity)) {
                activityList.remove(activity);
            }

        }
    };

    // 清空所有的页面
    public void clearActivities() {
        if (activityList == null || activityList.isEmpty()) {
            return;
        }
        //通过迭代器移除元素，避免并发修改异常
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // An activity that is already finishing is not finished again but is still removed, so
            // the list always ends up empty.
            if (!activity.isFinishing()) {
                activity.finish();
            }
            iterator.remove();
        }
    }

    public void clearActivity(String tClassName) {
        if (activityList == null || activityList.isEmpty()) {
            return;
        }

        // Walks from the newest entry down and stops at the first activity whose class name equals
        // tClassName, finishing everything above it. With no match, every entry is finished except
        // the two exempt class names. Walking backwards keeps the lower indexes valid after a
        // removal.
        for (int index = activityList.size() - 1; index >= 0; index--) {
            Activity activity = activityList.get(index);
            String className = activity.getClass().getName();
            if (className.equals(tClassName)) {
                break;

            } else if (className.equals("appia.agoraio.ui.GroupAgoraActivity") || className.equals("appia.agoraio.ui.PrivateAgoraActivity")) {

            } else {
                // An activity that is already finishing stays in the list until
                // onActivityDestroyed removes it.
                if (!activity.isFinishing()) {
                    activity.finish();
                    activityList.remove(activity);
                }
            }
        }
    }

    public boolean isEmptyActivity() {
        if (activityList == null || activityList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

}
