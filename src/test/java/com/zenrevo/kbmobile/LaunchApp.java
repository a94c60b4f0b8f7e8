/*
 * Drives the app headless under Robolectric. start resolves the launcher activity of the app's own
 * package, builds it, and hands it to logIn. logIn fills in both fields, clicks log in, drains the
 * background work and the main looper, then builds whichever activity the log-in started. The
 * outcome is printed as the screen name plus either the WebView's last URL or the log-in title
 * text. LoginTest reuses logIn for its own checks.
 */
package com.zenrevo.kbmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: runs the app under Robolectric from its launcher activity, logs in with
 * -Demail and -Dpassword, and prints the screen that opens next. Not a test; run it with
 *   mvn test -Dtest=LaunchApp -Demail=... -Dpassword=...
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** Types the email and password, presses Log in, waits for LoginAuth and opens the next screen. */
    static Activity logIn(Activity login, String email, String password) throws Exception {
        // From here on, AsyncTasks queue on this paused executor instead of running at once, so
        // the override has to come before the click and nothing runs until runAll.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ((EditText) login.findViewById(R.id.user_email)).setText(email);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // runAll executes the queued background work; the idle call after it runs what that work
        // posted back to the main thread, where the next activity gets started.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // This returns the started intent and removes it from the queue. If the log-in started
        // nothing it is null, and the next line then throws NullPointerException.
        Intent next = shadowOf(login).getNextStartedActivity();
        // The new screen is built with the same intent, so extras it carries, such as an error
        // message shown in the title, reach it.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void start() throws Exception {
        // A MAIN/LAUNCHER intent limited to this package resolves to whatever activity the
        // manifest marks as launcher, so no class name is hard-coded here.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity login = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class), main).setup().get();
        // If a property is missing, an empty string is typed in its place.
        Activity next = logIn(login, System.getProperty("email", ""), System.getProperty("password", ""));
        System.out.println("Screen: " + next.getClass().getSimpleName());
        WebView web = next.findViewById(R.id.webview);
        // A screen without a webview is assumed to be the log-in screen showing its message in
        // login_title.
        if (web != null) {
            System.out.println("URL: " + shadowOf(web).getLastLoadedUrl());
        } else {
            System.out.println("Message: " + ((TextView) next.findViewById(R.id.login_title)).getText());
        }
    }
}
