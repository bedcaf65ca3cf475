/*
 * Drives the real login and signup screens against the backend started by AppTest. The tests check
 * toasts, whether the activity finishes, and what lands in shared preferences. Phone numbers come
 * from System.nanoTime, so each run creates fresh accounts.
 */
package com.app.clickmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Opens signup through the launcher's signup button, fills the form and waits until any toast
     * appears, which happens only in the Retrofit callback; it returns the signup activity for
     * inspection.
     */
    private static Activity signUp(String phone) throws Exception {
        Activity login = launcher();
        login.findViewById(R.id.signup).performClick();
        final Activity signup = next(login, SignupActivity.class);
        type(signup, R.id.name, "Asha");
        type(signup, R.id.phone, phone);
        type(signup, R.id.email, phone + "@mail.example");
        type(signup, R.id.password, PASSWORD);
        signup.findViewById(R.id.signup).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return signup;
    }

    @Test
    public void signUpCreatesAnAccountThatCanLogIn() throws Exception {
        // A "7" followed by up to nine digits; for example, a remainder of 456789012 gives
        // "7456789012". newUser numbers start with "8", so the two cannot collide.
        String phone = "7" + System.nanoTime() % 1_000_000_000L;
        Activity signup = signUp(phone);
        assertEquals("Account created, please log in", ShadowToast.getTextOfLatestToast());
        assertTrue(signup.isFinishing());
        // login() goes through the real login screen, so the name is read from the preferences
        // saved from the login reply.
        assertEquals("Asha", Util.getStringPreferences(login(phone), "name", ""));
    }

    @Test
    public void signUpRefusesAPhoneAlreadyTaken() throws Exception {
        // newUser already registered this phone through the API, so the form signup must be
        // refused and the screen must stay open.
        Activity signup = signUp(newUser());
        assertEquals("This phone number is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(signup.isFinishing());
    }

    @Test
    public void logInSavesTheUsersDataAndSettingsAndOpensTheMainScreen() throws Exception {
        String phone = newUser();
        MainActivity main = login(phone);
        assertEquals(phone, Util.getStringPreferences(main, "phone", ""));
        assertEquals("User " + phone, Util.getStringPreferences(main, "name", ""));
        // These come from the login reply's data map as the backend sends it for a new account,
        // showing that settings are stored as well as profile fields.
        assertEquals("5", Util.getStringPreferences(main, "spinlimit", ""));
        assertEquals("50", Util.getStringPreferences(main, "position_8", ""));
        assertFalse(Util.getStringPreferences(main, "UserId", "").isEmpty());
    }

    @Test
    public void logInWithAWrongPasswordStaysOnTheLoginScreen() throws Exception {
        final Activity login = launcher();
        type(login, R.id.phone, newUser());
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong phone, email or password", ShadowToast.getTextOfLatestToast());
        // No activity was started and no UserId was written, so a failed login leaves preferences
        // untouched.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Util.getStringPreferences(login, "UserId", ""));
    }
}
