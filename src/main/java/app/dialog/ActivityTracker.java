/*
 * Keeps MyApp.currentActivity pointing at whichever activity was most recently created, started or
 * resumed; the other lifecycle events do nothing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welmevan.hrmsattendence.utils.MyApp;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks
{
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MyApp.currentActivity = activity; }

    @Override
    public void onActivityResumed(Activity activity) {
        MyApp.currentActivity = activity; }

    @Override
    public void onActivityStarted(Activity activity) {
        MyApp.currentActivity = activity; }

    @Override public void onActivityStopped(Activity activity) { }

    /**
     * The field is not cleared here, so after destruction it still holds this activity until
     * another one is created, started or resumed.
     */
    @Override
    public void onActivityDestroyed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { } }
