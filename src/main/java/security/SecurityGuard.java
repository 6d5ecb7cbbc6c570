package security;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.welmevan.hrmsattendence.utils.MyApp;

import java.io.File;

/**
 * Device check made before the splash, organisation and employee screens set themselves up. A
 * rooted device (a build signed with test keys, a su binary on the system paths or a root manager
 * installed) is not safe, and the app closes there.
 */
public final class SecurityGuard {
    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"};
    public static final String[] ROOT_PACKAGES = {"com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.noshufou.android.su"};
    public static SecurityGuard instance;
    public final Context context;

    public SecurityGuard(Context context) {
        this.context = context;
    }

    public static synchronized SecurityGuard getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the shared instance does not hold on to the first
            // caller's activity.
            instance = new SecurityGuard(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Checks stop at the first sign of root. The package lookup uses the context passed here, not
     * the stored one.
     */
    public final boolean isSafe(Context context) {
        // The null check keeps a build without tags from failing here.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return false;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return false;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        for (String name : ROOT_PACKAGES) {
            try {
                // Any lookup that returns counts as installed; only NameNotFoundException means
                // the package is absent.
                packageManager.getPackageInfo(name, 0);
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed.
            }
        }
        return true;
    }

    /**
     * Tells the user and closes every screen of the app; the calling screen stops its setup.
     */
    public final void handleUnsafe() {
        Toast.makeText(context, "This app can't run on a rooted device.", Toast.LENGTH_LONG).show();
        // Only the activity MyApp holds as current is closed, with every activity below it in its
        // task. With none recorded, the toast still shows but nothing closes.
        Activity activity = MyApp.currentActivity;
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
