/*
 * Exercises organisation choice for a signed-in account. The screen lists the account's
 * organisations and marks one as selected. On confirm it checks the user's rights with the server:
 * with rights it stores the organisation id and name and opens the employee list; without them it
 * clears the session and returns to login with a toast; if the call fails it stays and asks the
 * user to retry. setUp waits for both rows so tests can address them by position.
 */
package com.welmevan.hrmsattendence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.ui.AuthViewHolder;

import com.welmevan.hrmsattendence.TestServer;
import com.welmevan.hrmsattendence.utils.MyApp;

import databinding.LoginAuthenticationItemBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.HrmsServer;

@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest {
    private HrmsServer server;
    private OrganizationActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        TestServer.signIn();
        screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        // The stub data gives two organisations; the rows must be laid out before row() can find
        // their view holders.
        TestServer.waitFor(() -> screen.binding.organizationList.getChildCount() == 2);
    }

    private LoginAuthenticationItemBinding row(int position) {
        // findViewHolderForAdapterPosition only returns holders for rows currently laid out, which
        // both rows are after setUp.
        return ((AuthViewHolder) screen.binding.organizationList.findViewHolderForAdapterPosition(position)).binding;
    }

    private String pref(String key) {
        return MyApp.prefs.getString(key, "");
    }

    private String confirm() {
        screen.binding.confirmButton.performClick();
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void activeOrganisationConfirmedOpensEmployeeList() {
        assertEquals("Asha Verma", screen.binding.userNameText.getText().toString());
        assertEquals("Acme Works", row(0).titleText.getText().toString());
        // The first organisation starts out selected, and only one row shows the icon.
        assertEquals(View.VISIBLE, row(0).selectedIcon.getVisibility());
        assertEquals(View.GONE, row(1).selectedIcon.getVisibility());
        assertEquals(EmployeeListActivity.class.getName(), confirm());
        assertEquals("org-a", pref("ORG_ID"));
        assertEquals("Acme Works", pref("ORGNAME"));
    }

    @Test
    public void organisationWithoutRightsIsRefused() {
        // Selection moves on a row click; the wait covers an icon update that may be posted rather
        // than immediate.
        row(1).itemLayout.performClick();
        TestServer.waitFor(() -> row(1).selectedIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(0).selectedIcon.getVisibility());
        assertEquals(LoginActivity.class.getName(), confirm());
        assertEquals("You don't have a access. Please contact your administrator.", ShadowToast.getTextOfLatestToast());
        // A refusal clears the token, the organisation id and the email, so the splash would route
        // to login afterwards.
        assertEquals("", pref("TOKEN"));
        assertEquals("", pref("ORG_ID"));
        assertEquals("", pref("EMAIL"));
    }

    @Test
    public void failedPermissionCallAsksToTryAgain() {
        // Stopping the server makes the rights check fail, with nothing stored and no navigation.
        server.stop();
        screen.binding.confirmButton.performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("ORG_ID"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
