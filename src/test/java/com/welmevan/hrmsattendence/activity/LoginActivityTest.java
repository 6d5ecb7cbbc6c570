/*
 * Drives the login screen through its bound views against the stub server. Valid credentials store
 * the session in the MyApp preferences and open the organisation screen. Field checks set errors
 * before any call is made, a rejection from the server is shown as a toast of its message, and
 * with no network a dialog appears whose positive button retries. Each test gets a fresh server
 * and a newly set up activity.
 */
package com.welmevan.hrmsattendence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmevan.hrmsattendence.TestServer;
import com.welmevan.hrmsattendence.utils.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestServer.fresh();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Both fields are overwritten on every call, so each submit stands alone apart from any error
     * left on a field by an earlier one.
     */
    private void submit(String email, String password) {
        login.binding.emailInput.setText(email);
        login.binding.passwordInput.setText(password);
        login.binding.loginButton.performClick();
    }

    private String pref(String key) {
        return MyApp.prefs.getString(key, "");
    }

    /**
     * Login finishes asynchronously; this waits for a started activity, then consumes it so a
     * later check starts empty.
     */
    private String openedAfterLogin() {
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void goodCredentialsStoreSessionAndOpenOrganisations() {
        submit("admin@example.com", "password123");
        assertEquals(OrganizationActivity.class.getName(), openedAfterLogin());
        // The image base is expected to be the configured server base URL plus "images/", and the
        // profile picture path is appended to that base.
        String images = System.getProperty("hrms.baseUrl") + "images/";
        assertEquals("admin@example.com", pref("EMAIL"));
        assertFalse(pref("TOKEN").isEmpty());
        assertEquals("Asha Verma", pref("USERNAME"));
        assertEquals(images, pref("BASEURLFORIMAGE"));
        assertEquals(images + "profile/acc-1.png", pref("USERPROFILE"));
    }

    @Test
    public void fieldChecksShowTheirErrors() {
        // The checks run in order: empty email, then empty password, then email format. Email
        // errors land on the layout, but the password error lands on the input itself.
        submit("", "");
        assertEquals("Please enter the email!", String.valueOf(login.binding.emailLayout.getError()));
        submit("admin@example.com", "");
        assertEquals("Please enter the password!", String.valueOf(login.binding.passwordInput.getError()));
        submit("admin@example", "password123");
        assertEquals("Please enter the valid email!", String.valueOf(login.binding.emailLayout.getError()));
        // None of the rejected submits stored an email.
        assertEquals("", pref("EMAIL"));
    }

    @Test
    public void wrongCredentialsShowServerMessage() {
        submit("admin@example.com", "wrong-password");
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("TOKEN"));
        assertEquals("", pref("EMAIL"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noNetworkDialogRetriesLogin() {
        ConnectivityManager manager = login.getSystemService(ConnectivityManager.class);
        // The live network info is saved so it can be restored before the retry.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        submit("admin@example.com", "password123");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet", shadowOf(dialog).getTitle().toString());
        assertEquals("", pref("TOKEN"));
        // The network has to be back before the positive button is clicked, or the retry would hit
        // the same dialog again.
        shadowOf(manager).setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(OrganizationActivity.class.getName(), openedAfterLogin());
    }
}
