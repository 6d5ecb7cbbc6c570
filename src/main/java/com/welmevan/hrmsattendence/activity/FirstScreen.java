/*
 * Splash screen that asks the server about the device version as soon as it is created. The
 * version call sends an empty JSON object through the view model's ApiService, and its response
 * goes through DeviceVersionCallback to a VersionCheckCallback that holds the progress bar. A
 * ResumableTimer is paused in onPause by saving its remaining time and resumed in onResume. Its
 * pending message is also removed in onStop and onDestroy. A static flag records whether this
 * screen is in the foreground.
 */
package com.welmevan.hrmsattendence.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import network.ApiService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import common.Logger;

import androidx.appcompat.app.AppCompatActivity;

import handlers.ResumableTimer;
import app.employeelist.VersionCheckCallback;


import security.SecurityGuard;

import androidx.core.splashscreen.SplashScreen;

import app.viewmodel.DeviceVersionCallback;
import app.viewmodel.MainViewModel;

public class FirstScreen extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance: true after onResume and false from onPause.
     */
    public static Boolean isForeground = Boolean.FALSE;
    public MainViewModel viewModel;
    public FirstScreen activityRef;
    public ResumableTimer timer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        activityRef = this;

        // The SplashScreen API needs installSplashScreen before super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492893);

        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        if (!SecurityGuard.getInstance(this).isSafe(this)) {
            SecurityGuard.getInstance(this).handleUnsafe();
            return;
        }

        ProgressBar progressBar = (ProgressBar) findViewById(2131296689);
        timer = new ResumableTimer(this);

        // Ask the server whether this app version may still be used
        VersionCheckCallback callback = new VersionCheckCallback(this, progressBar);
        JsonObject request = new JsonObject();
        // An empty JsonObject is logged as "{}".
        Logger.debug("checkDeviceVersion: request:" + new Gson().toJson(request));
        callback.setLoading(Boolean.TRUE);
        ((ApiService) viewModel.client.service).checkDeviceVersion(request).enqueue(new DeviceVersionCallback(callback, 1));
    }

    @Override
    public final void onPause() {
        isForeground = Boolean.FALSE;
        super.onPause();
        ResumableTimer timer = this.timer;
        if (timer != null) {
            long remaining = timer.pendingDelayMillis;
            // Remember the time left and stop the pending tick while paused
            if (remaining <= 0L) {
                remaining = timer.deadlineMillis - SystemClock.elapsedRealtime();
                if (remaining < 0L) {
                    remaining = 0L;
                }
                timer.pendingDelayMillis = remaining;
                timer.handler.removeMessages(1);
            }
        }
    }

    @Override
    public final void onResume() {
        isForeground = Boolean.TRUE;
        super.onResume();
        ResumableTimer timer = this.timer;
        // A saved value of 0 means nothing is posted on resume.
        if (timer != null && timer.pendingDelayMillis > 0L) {
            timer.postTick();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ResumableTimer timer = this.timer;
        if (timer != null) {
            // Removes tick message 1 so no tick fires after the screen stops.
            timer.handler.removeMessages(1);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ResumableTimer timer = this.timer;
        if (timer != null) {
            timer.handler.removeMessages(1);
        }
    }
}
