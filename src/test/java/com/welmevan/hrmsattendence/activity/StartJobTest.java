package com.welmevan.hrmsattendence.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmevan.hrmsattendence.TestServer;
import com.welmevan.hrmsattendence.utils.MyApp;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.fresh();
    }

    private Intent routeFrom(String token, String orgId) {
        MyApp.prefsEditor.putString("TOKEN", token).putString("ORG_ID", orgId).commit();
        ActivityController<FirstScreen> controller = Robolectric.buildActivity(FirstScreen.class).setup();
        FirstScreen screen = controller.get();
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void splashRoutesByStoredSession() {
        assertEquals(LoginActivity.class.getName(), routeFrom("", "").getComponent().getClassName());
    }
}
