/*
 * Receives device-admin enable and disable callbacks. For each one it lets the base receiver
 * handle it first, then shows a short toast naming the new state.
 */
package com.welmevan.hrmsattendence.utils;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DeviceAdmin extends DeviceAdminReceiver {
    @Override
    public final void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        // The super call runs before the toast.
        Toast.makeText(context, "Disabled", Toast.LENGTH_SHORT).show();
    }


    @Override
    public final void onEnabled(Context context, Intent intent) {
        // Same order as onDisabled: base handling first, then the toast.
        super.onEnabled(context, intent);
        Toast.makeText(context, "Enabled", Toast.LENGTH_SHORT).show();
    }
}
