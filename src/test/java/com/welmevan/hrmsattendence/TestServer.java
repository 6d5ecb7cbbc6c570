package com.welmevan.hrmsattendence;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.welmevan.hrmsattendence.activity.LoginActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stub.server.HrmsServer;

/** The server stand-in for the activity tests: one loopback port a run, fresh state for each test. */
public final class TestServer {
    private static HrmsServer server;
    private static int port;

    /** A server with the seed state; the app reaches it through the hrms.baseUrl setting. */
    public static HrmsServer fresh() throws IOException {
        // Stops the previous server first, so its port is free to start again.
        if (server != null) {
            server.stop();
        }
        // The first start passes port 0 (the field's default). Later starts reuse the port parsed
        // from the first URL, keeping one port for the run.
        server = HrmsServer.start(port);
        String url = server.baseUrl();
        port = Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty("hrms.baseUrl", url);
        return server;
    }

    /** Signs the seed admin in through the app's login screen; the server's token is stored as TOKEN. */
    public static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.emailInput.setText("admin@example.com");
        login.binding.passwordInput.setText("password123");
        login.binding.loginButton.performClick();
        // The login screen finishes once the token is stored.
        waitFor(login::isFinishing);
        // Its started activity is discarded, so each test's own getNextStartedActivity checks see
        // only what the test started.
        shadowOf(login).clearNextStartedActivities();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds, checking about every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs main-thread work that other threads posted, such as server callbacks, before
            // each check.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the wait goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }
}
