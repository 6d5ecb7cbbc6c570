/*
 * Checks the way into attendance mode from the employee list and the two buttons of MainActivity.
 * The tests read each started activity's intent off the Robolectric shadow instead of running the
 * next screen. The first test needs a fresh server and a signed-in session before the list is
 * built; the second builds MainActivity on its own, with no server.
 */
package com.welmevan.hrmsattendence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.welmevan.hrmsattendence.TestServer;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.utils.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The way into attendance mode (the device-admin request) and MainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceEntryTest {

    @Test
    public void attendanceAsksForDeviceAdminAndTheGrantOpensTheFaceScreenInAttendanceMode() throws Exception {
        TestServer.fresh();
        TestServer.signIn();
        // The list is built directly, without going through the organisation screen, so the active
        // organisation id is written to the prefs by hand.
        MyApp.editor.putString("ORG_ID", "org-a").commit();
        EmployeeListActivity list = Robolectric.buildActivity(EmployeeListActivity.class).setup().get();
        list.binding.attendanceButton.performClick();
        Intent request = shadowOf(list).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        // The same request intent is answered twice: a cancelled grant must only show a toast and
        // start nothing, and an OK grant must start the face screen.
        shadowOf(list).receiveResult(request, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Intent face = shadowOf(list).getNextStartedActivity();
        assertEquals(DetectorActivity.class.getName(), face.getComponent().getClassName());
        // Both extras must be true, and the false defaults make a missing extra fail the check.
        assertTrue(face.getBooleanExtra("forAttendance", false) && face.getBooleanExtra("forAttend", false));
        // Once the app is a device admin, the face screen opens at once.
        shadowOf(list.devicePolicyManager).setActiveAdmin(list.adminComponent);
        // With the admin already active, no admin request comes first: the next started activity
        // must be the face screen itself.
        list.binding.attendanceFab.performClick();
        assertEquals(DetectorActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainActivityFirstButtonOpensTheFaceScreenAndTheSecondDoesNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.secondaryButton.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.primaryButton.performClick();
        assertEquals(DetectorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
