/*
 * Checks LoginActivity under Robolectric. Real log-ins go through LaunchApp.logIn against the
 * local AuthServer, and the tests also cover the remember-me preference, the error extra, the Back
 * confirmation and the About screen. login() builds a fresh, fully set-up LoginActivity on every
 * call. message() reads its title view, which also carries the error text. Robolectric gives each
 * test a fresh application and preferences, but the static LoginActivity.USER_EMAIL keeps whatever
 * the last log-in set.
 */
package com.zenrevo.kbmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.AuthServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.login_title)).getText().toString();
    }

    @Test
    public void logInAgainstServer() throws Exception {
        // Binds localhost:8443 and reads its keystore through a path relative to the working
        // directory. It throws if the port is taken or the tests are not run from the project
        // root.
        HttpsServer server = AuthServer.start();
        try {
            // Reaching HomeActivity requires this exact "email:password" line to be in users.txt,
            // because the server compares the decoded credentials against whole lines.
            Activity home = LaunchApp.logIn(login(), "user@example.com", "secret");
            assertTrue(home instanceof HomeActivity);
            assertEquals("user@example.com", LoginActivity.USER_EMAIL);
            // Home builds its start URL by appending "&email=" and the logged-in email, unencoded,
            // to url_search.
            assertEquals(home.getString(R.string.url_search) + "&email=user@example.com",
                    shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());

            // A wrong password gets a 401, and the log-in then opens LoginActivity again with the
            // failure text in its title.
            Activity again = LaunchApp.logIn(login(), "user@example.com", "wrong");
            assertTrue(again instanceof LoginActivity);
            assertEquals("Login failure, Please try again.", message(again));
        } finally {
            // stop sits in finally so port 8443 is freed even when an assertion fails; otherwise a
            // later start in the same JVM could not bind.
            server.stop(0);
        }
        // Nothing listens any more, so this attempt fails to connect and produces a different
        // message from a rejected password.
        Activity offline = LaunchApp.logIn(login(), "user@example.com", "secret");
        assertEquals("Login failure, Cannot get connection.", message(offline));
        // Any dialog shown during the three log-ins, including the one on the connection-failure
        // path, must be dismissed by now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void rememberMePrefillsNextLogInScreen() throws Exception {
        LoginActivity first = login();
        // The click has to come before logIn, so the checkbox is already set when the log-in reads
        // it.
        first.findViewById(R.id.remember_me).performClick();
        LaunchApp.logIn(first, "engineer@example.com", "kb2026");

        // A new LoginActivity fills both fields from what the remembered log-in stored.
        LoginActivity next = login();
        assertEquals("engineer@example.com", ((EditText) next.findViewById(R.id.user_email)).getText().toString());
        assertEquals("kb2026", ((EditText) next.findViewById(R.id.user_password)).getText().toString());
    }

    @Test
    public void unrememberedLogInLeavesFieldsEmpty() throws Exception {
        LaunchApp.logIn(login(), "user@example.com", "secret");
        // "user_email" in the default preferences is the same key SettingsActivity's email
        // preference edits, so without remember-me nothing is written there.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("user_email", ""));
        assertEquals("", ((EditText) login().findViewById(R.id.user_email)).getText().toString());
    }

    @Test
    public void errorExtraShowsInTitle() {
        Intent intent = new Intent().putExtra("loginerr", "Login failure, Please try again.");
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("Login failure, Please try again.", message(activity));
    }

    @Test
    public void backAsksBeforeExitAndNoStays() {
        LoginActivity activity = login();
        // true means Back was consumed and a confirmation dialog was shown instead of the screen
        // closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Really Exit ?", shadowOf(dialog).getMessage().toString());
        // Pressing the negative button and idling the looper runs the dismissal, after which the
        // activity must still be alive and have started nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutLoadsItsPageAndBackReturnsToLogin() {
        LoginActivity activity = login();
        activity.findViewById(R.id.btn_about).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(about.getString(R.string.url_about),
                shadowOf((WebView) about.findViewById(R.id.webView_about)).getLastLoadedUrl());
        // Back from About explicitly starts LoginActivity rather than only finishing.
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
