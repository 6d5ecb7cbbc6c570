package com.welmevan.hrmsattendence.utils;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DeviceAdmin extends DeviceAdminReceiver {
    @Override
    public final void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        // A duration of 0 is Toast.LENGTH_SHORT; the super call runs before the toast.
        Toast.makeText(context, "Disabled", 0).show();
    }


    @Override
    public final void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        Toast.makeText(context, "Enabled", 0).show();
    }
}
