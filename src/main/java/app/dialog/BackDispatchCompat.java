package app.dialog;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.k_2;

public abstract class BackDispatchCompat
{
    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        // Zero flags request only the basic package information.
        return PackageManager.PackageInfoFlags.of( 0L ); }

    public static void registerBackCallback( OnBackInvokedDispatcher dispatcher, k_2 callback ) {
        // Overlay priority makes this callback receive back events ahead of default-priority ones.
        dispatcher.registerOnBackInvokedCallback( OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback ); } }
