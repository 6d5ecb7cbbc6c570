/*
 * Checks how the splash screen starts up against a local stub server. It covers where the splash
 * routes for a given stored token and organisation id, and when it shows an update dialog after
 * comparing the installed version with the one the server reports. Every test builds its splash
 * through the splash helper, which waits until a new dialog appears or a next activity is started,
 * so assertions only run once the screen's asynchronous version call has settled. The MyApp
 * preferences carry the session between routes within one test.
 */
package com.welmevan.hrmsattendence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welmevan.hrmsattendence.TestServer;
import com.welmevan.hrmsattendence.utils.MyApp;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.HrmsServer;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {
    /**
     * Kept so tests can change the version the server reports, or stop it so the version call
     * fails.
     */
    private HrmsServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a newly created server state.
        server = TestServer.fresh();
    }

    /** Runs the splash until it shows a dialog or opens the next screen. */
    private FirstScreen splash() {
        // Remembering the latest dialog first means a dialog shown by an earlier splash in the
        // same test does not count as this splash's result.
        Dialog before = ShadowDialog.getLatestDialog();
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // Activities started during setup are dropped, so the check below only sees what the
        // splash starts after its version check.
        shadowOf(screen).clearNextStartedActivities();
        TestServer.waitFor(() -> {
            // Each poll advances the main looper by one second, so delayed posts and network
            // callbacks get to run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowDialog.getLatestDialog() != before || shadowOf(screen).peekNextStartedActivity() != null;
        });
        return screen;
    }

    private String routeFrom(String token, String orgId) {
        // commit writes synchronously, so the splash built next reads exactly these two values.
        MyApp.editor.putString("TOKEN", token).putString("ORG_ID", orgId).commit();
        return shadowOf(splash()).getNextStartedActivity().getComponent().getClassName();
    }

    private void installedVersion(String name) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = name;
    }

    @Test
    public void splashRoutesByStoredSession() {
        // An empty token routes to login, a token without an organisation routes to organisation
        // choice, and a token with an organisation routes to the employee list.
        assertEquals(LoginActivity.class.getName(), routeFrom("", ""));
        TestServer.signIn();
        String token = MyApp.prefs.getString("TOKEN", "");
        assertEquals(OrganizationActivity.class.getName(), routeFrom(token, ""));
        assertEquals(EmployeeListActivity.class.getName(), routeFrom(token, "org-a"));
        // A failed version call still routes
        server.stop();
        assertEquals(EmployeeListActivity.class.getName(), routeFrom(token, "org-a"));
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        // With the second argument true, the dialog shown is the mandatory one: the view checked
        // next is hidden, and the only way on is the button that opens the store and finishes the
        // splash.
        server.setVersion("2.0", true);
        FirstScreen screen = splash();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals("Mandatory Update Required", ((TextView) forced.findViewById(2131296812)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(2131296381).getVisibility());
        forced.findViewById(2131296383).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.welmevan.hrmsattendence", store.getDataString());
        assertTrue(screen.isFinishing());

        // A new splash is used because the first has finished; with the flag false, the view
        // hidden before is clickable and lets startup continue.
        server.setVersion("1.1", false);
        FirstScreen later = splash();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertNotSame(forced, optional);
        assertEquals("Update Available", ((TextView) optional.findViewById(2131296812)).getText().toString());
        optional.findViewById(2131296381).performClick();
        // Routing after the dialog is dismissed happens asynchronously, and with no stored token
        // it ends at login.
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(later).peekNextStartedActivity() != null;
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionsCompareSegmentBySegment() {
        // The extra segment makes "1.2.1" newer than "1.2", so a dialog appears.
        installedVersion("1.2");
        server.setVersion("1.2.1", false);
        Dialog before = ShadowDialog.getLatestDialog();
        splash();
        assertNotSame(before, ShadowDialog.getLatestDialog());

        // Segments compare as numbers, so 10 beats 9 and "1.10" counts as newer than "1.9";
        // comparing the strings would rank "1.9" higher and show the mandatory dialog.
        installedVersion("1.10");
        server.setVersion("1.9", true);
        before = ShadowDialog.getLatestDialog();
        FirstScreen screen = splash();
        // The same latest dialog means the splash showed no new one, despite the mandatory flag.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
