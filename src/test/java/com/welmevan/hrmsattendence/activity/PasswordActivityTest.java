/*
 * Checks the password confirmation screen that other screens start for a result. The signed-in
 * account's correct password finishes the screen with RESULT_OK. An empty field sets an error
 * without a server call, a wrong password shows a toast and keeps the screen open, and cancel
 * finishes with RESULT_CANCELED.
 */
package com.welmevan.hrmsattendence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welmevan.hrmsattendence.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    private PasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        TestServer.fresh();
        TestServer.signIn();
        screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
    }

    private void submit(String password) {
        screen.binding.etPassword.setText(password);
        screen.binding.btnSubmit.performClick();
    }

    @Test
    public void rightPasswordReturnsOk() {
        submit("password123");
        // The password is verified asynchronously, so the test waits until the screen begins
        // finishing.
        TestServer.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void emptyOrWrongPasswordStaysAndCancelReturnsCanceled() {
        // An empty password is refused locally, with the error set on the input itself.
        submit("");
        assertEquals("Please enter the password!", String.valueOf(screen.binding.etPassword.getError()));
        submit("not-the-password");
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.binding.btnCancel.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
