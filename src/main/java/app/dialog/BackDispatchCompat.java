/*
 * Static wrappers for two platform calls: one builds package-info flags with no bits set, the
 * other registers a back callback at overlay priority, which runs before default-priority
 * callbacks.
 */
package app.dialog;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedDispatcher;

import android.window.OnBackInvokedCallback;

public abstract class BackDispatchCompat
{
    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of( 0L ); }

    public static void registerBackCallback( OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback ) {
        dispatcher.registerOnBackInvokedCallback( OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback ); } }
