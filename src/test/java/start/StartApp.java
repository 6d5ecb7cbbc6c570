/*
 * Drives the app without a device: it points the app at a loopback server through the hrms.baseUrl
 * property and seeds the stored session from system properties. It then follows every activity the
 * app starts until ten polls in a row bring none. The last screen's visible texts are printed, and
 * so are those of a dialog if one is showing. Whichever of the two roots was printed last is drawn
 * to a PNG file.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevan.hrmsattendence.activity.FirstScreen;
import com.welmevan.hrmsattendence.utils.MyApp;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.HrmsServer;

/**
 * The host's part of starting the app (README): the server stand-in on loopback, then the
 * application and its launcher activity FirstScreen, following each screen the app opens.
 * Run: mvn -q test -Dtest=StartApp [-Dtoken=tablet-session-1 -DorgId=org-a -DorgName="Acme Works"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HrmsServer server = HrmsServer.start(0);
        System.setProperty("hrms.baseUrl", server.baseUrl());
        // A stored session, as a tablet that signed in before has it
        MyApp.editor.putString("TOKEN", System.getProperty("token", ""))
                .putString("EMAIL", System.getProperty("token") == null ? "" : "admin@example.com")
                .putString("ORG_ID", System.getProperty("orgId", ""))
                .putString("ORGNAME", System.getProperty("orgName", "")).commit();
        Activity screen = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // Like the system, start each activity the app asks for, until the screen settles
        for (int quiet = 0; quiet < 10; quiet++) {
            // The sleep lets work on other threads finish before the main looper runs what they
            // posted; with the reset below, the loop waits at least about three seconds after the
            // last new screen.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            // Implicit intents, which name no component, are not followed.
            if (next != null && next.getComponent() != null) {
                // The intent names its class only as a string, so the class is loaded by
                // reflection; asSubclass throws ClassCastException if it is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                // The new screen gets its own ten quiet passes.
                quiet = 0;
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        print(root);
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            root = dialog.getWindow().getDecorView();
            print(root);
        }
        // The bitmap takes root's size, so a showing dialog is captured instead of the screen; a
        // root with zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("screenshot", "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        server.stop();
    }

    /**
     * Prints, depth first, the non-empty text of each visible TextView under view, skipping any
     * subtree whose root is not VISIBLE.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
