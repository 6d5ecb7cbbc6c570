/*
 * Screen with two buttons, each wired to MainNavClickListener with its own index, 0 or 1. On
 * creation, it runs the image DAO's prepared query and delivers the result on the main thread to
 * UploadCallback.
 */
package com.welmevan.hrmsattendence.activity;

import android.os.Bundle;
import android.widget.Button;

import com.welmevan.hrmsattendence.utils.MyApp;

import androidx.appcompat.app.AppCompatActivity;

import completion.ScheduledObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;

import app.employeelist.MainNavClickListener;
import app.employeelist.UploadCallback;

public class MainActivity extends AppCompatActivity {
    public Button primaryButton, secondaryButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492895);

        primaryButton = (Button) findViewById(2131296344);
        secondaryButton = (Button) findViewById(2131296398);

        primaryButton.setOnClickListener(new MainNavClickListener(this, 0));
        secondaryButton.setOnClickListener(new MainNavClickListener(this, 1));

        // Observe the stored data on the main thread
        Single task = MyApp.repository.imageDao.prepare();
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        UploadCallback observer = new UploadCallback(this, 1);
        // This follows RxJava's subscribe contract: a NullPointerException is rethrown as is,
        // fatal errors are rethrown by throwIfFatal, and other throwables are wrapped in a new
        // NullPointerException.
        try {
            task.subscribe(new ScheduledObserver(observer, mainScheduler));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException failure = new NullPointerException("subscribeActual failed");
            failure.initCause(e);
            throw failure;
        }
    }
}
