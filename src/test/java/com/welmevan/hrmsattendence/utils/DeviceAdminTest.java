/*
 * Checks under Robolectric that the device-admin enabled and disabled broadcasts, aimed at the
 * app's own package, make its receiver show the toasts "Enabled" and then "Disabled".
 */
package com.welmevan.hrmsattendence.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdminTest {

    @Test
    public void systemEnablingAndDisablingTheAdminShowsToasts() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver the manifest declares, reached by the system's broadcasts
        Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName());
        app.sendBroadcast(enabled);
        // Broadcasts are delivered through the main looper, so the looper must be idled before a
        // toast exists to be read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Enabled", ShadowToast.getTextOfLatestToast());

        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setPackage(app.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // getTextOfLatestToast gives only the newest toast, so this sees the one from the disabled
        // broadcast, not the earlier "Enabled".
        assertEquals("Disabled", ShadowToast.getTextOfLatestToast());
    }
}
