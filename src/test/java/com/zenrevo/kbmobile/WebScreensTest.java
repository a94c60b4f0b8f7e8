/*
 * Covers the web-backed screens, Home, Favorites, Feedback, About and Terms. It checks the URL
 * each loads, when an incoming intent URL may replace it, bar and Back navigation, the Feedback
 * file chooser, the offline warning and the error page after a failed load. open() builds a screen
 * from an ACTION_VIEW intent with an optional data URI, and next() and back() read the intent a
 * click or Back started. pressWarningOffline steps a controller by hand so the network can be
 * removed between create and resume.
 */
package com.zenrevo.kbmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void loggedIn() {
        // The screens append this static email to their start URLs. Setting it before every test
        // keeps results independent of which test last logged in.
        LoginActivity.USER_EMAIL = "user@example.com";
    }

    /**
     * With null data the intent carries no URI and the screen falls back to its own start page.
     */
    private static <T extends Activity> T open(Class<T> screen, String data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ShadowWebView web(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id));
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * This works only because these screens start an activity on Back; a screen that merely
     * finished would leave next() without an intent.
     */
    private static String back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return next(activity);
    }

    /** Shows the warning that a screen's resume raises without a network and presses one of its buttons. */
    private static <T extends FragmentActivity> T pressWarningOffline(ActivityController<T> controller, int button) {
        // The controller must be created but not yet started, so the network is already gone when
        // resume checks it.
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.start().resume().visible();
        // Idling lets the fragment transaction posted during resume commit, so the "warning"
        // dialog fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment warning = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("warning");
        // A non-cancelable warning cannot be dismissed with Back or an outside touch, so one of
        // its buttons must be pressed.
        assertFalse(warning.isCancelable());
        ((AlertDialog) warning.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void homeLoadsSearchAndItsBarLeaves() {
        HomeActivity home = open(HomeActivity.class, null);
        String search = home.getString(R.string.url_search);
        assertEquals(search + "&email=user@example.com", web(home, R.id.webview).getLastLoadedUrl());

        home.findViewById(R.id.favorites).performClick();
        assertEquals(FavoritesActivity.class.getName(), next(home));
        // Going to Favorites also finishes Home.
        assertTrue(home.isFinishing());

        home = open(HomeActivity.class, null);
        home.findViewById(R.id.settings_t).performClick();
        assertEquals(SettingsActivity.class.getName(), next(home));
        // Back from Home starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), back(home));
    }

    @Test
    public void intentUrlReplacesStartPageOnlyFromSameSite() {
        // Only a URL from the same scheme, host and port as the site is loaded as given. For
        // example, localhost:9999 shares the host but not the port, and elsewhere.example differs
        // in host. Both fall back to the default page, which ends in the email parameter.
        String page = "https://localhost:8443/kb/search?q=motor";
        assertEquals(page, web(open(HomeActivity.class, page), R.id.webview).getLastLoadedUrl());
        assertTrue(web(open(HomeActivity.class, "https://localhost:9999/kb"), R.id.webview)
                .getLastLoadedUrl().endsWith("&email=user@example.com"));
        assertTrue(web(open(HomeActivity.class, "http://elsewhere.example/kb"), R.id.webview)
                .getLastLoadedUrl().endsWith("&email=user@example.com"));

        String favorite = "https://localhost:8443/kb/article/42";
        assertEquals(favorite, web(open(FavoritesActivity.class, favorite), R.id.webview).getLastLoadedUrl());
        // The file scheme is also rejected for Favorites, even though the path names localhost.
        assertTrue(web(open(FavoritesActivity.class, "file:///localhost/x"), R.id.webview)
                .getLastLoadedUrl().endsWith("&email=user@example.com"));
    }

    @Test
    public void favoritesLoadsBookmarksAndBackGoesHome() {
        FavoritesActivity favorites = open(FavoritesActivity.class, null);
        assertEquals(favorites.getString(R.string.url_bookmark) + "&email=user@example.com",
                web(favorites, R.id.webview).getLastLoadedUrl());
        favorites.findViewById(R.id.feedback_t).performClick();
        assertEquals(FeedbackActivity.class.getName(), next(favorites));
        assertEquals(HomeActivity.class.getName(), back(favorites));
    }

    @Test
    public void feedbackFileChooserHandsResultToPage() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        assertEquals(feedback.getString(R.string.url_feedback) + "&email=user@example.com",
                web(feedback, R.id.webview).getLastLoadedUrl());

        // openFileChooser is reached by reflection on the client's class. getMethod needs it to be
        // public there, and setAccessible is needed because the client's class itself may not be
        // public.
        WebChromeClient chrome = web(feedback, R.id.webview).getWebChromeClient();
        Method chooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        chooser.setAccessible(true);
        final List<Uri> received = new ArrayList<Uri>();
        ValueCallback<Uri> page = new ValueCallback<Uri>() {
            public void onReceiveValue(Uri value) {
                received.add(value);
            }
        };
        Uri file = Uri.parse("content://files/report.txt");
        // The first call must start an ACTION_CHOOSER that wraps ACTION_GET_CONTENT, and the
        // activity keeps the callback until a result comes back.
        chooser.invoke(chrome, page);
        Intent picker = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // RESULT_OK with data hands that URI to the page's callback.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));

        chooser.invoke(chrome, page);
        // A cancelled chooser still answers the callback, with null. Each of the two calls
        // therefore produces exactly one value, which gives received its size of 2.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertEquals(file, received.get(0));
        assertNull(received.get(1));
        assertEquals(HomeActivity.class.getName(), back(feedback));
    }

    @Test
    public void termsLoadsItsPageAndBackGoesToSettings() {
        TermsConditionActivity terms = open(TermsConditionActivity.class, null);
        assertEquals(terms.getString(R.string.url_tc), web(terms, R.id.webView_tc).getLastLoadedUrl());
        terms.findViewById(R.id.home).performClick();
        assertEquals(HomeActivity.class.getName(), next(terms));
        // Back from Terms starts SettingsActivity, where Terms is opened from.
        assertEquals(SettingsActivity.class.getName(), back(terms));
    }

    @Test
    public void logoutReturnsToLogin() {
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        feedback.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), next(feedback));
    }

    @Test
    public void noNetworkWarnsAndEnableNowRestartsScreenOnReturn() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        HomeActivity home = pressWarningOffline(controller, AlertDialog.BUTTON_POSITIVE);
        // The positive button opens Wi-Fi settings and records "true" under internet_reset in the
        // private "pref" file.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals("true", home.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("internet_reset", null));

        // Pausing and resuming stands for coming back from Wi-Fi settings. Because the flag is
        // "true", the screen starts itself again and sets the flag to "false".
        controller.pause().resume();
        assertEquals(HomeActivity.class.getName(), next(home));
        assertEquals("false", home.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("internet_reset", null));
    }

    @Test
    public void screensResumeWhenTheAppTargetsNewerPlatforms() {
        // from target 24 on, opening preferences world-writable throws
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
        // There are no assertions: the test fails only if creating or resuming one of these
        // screens throws with the raised target.
        open(HomeActivity.class, null);
        open(FavoritesActivity.class, null);
        open(FeedbackActivity.class, null);
        open(AboutActivity.class, null);
    }

    @Test
    public void noNetworkExitSendsTaskBack() {
        // The negative button finishes the offline screen.
        assertTrue(pressWarningOffline(Robolectric.buildActivity(FavoritesActivity.class).create(),
                AlertDialog.BUTTON_NEGATIVE).isFinishing());
    }

    @Test
    public void failedLoadShowsEscapedErrorPageAndLinksStayInView() throws Exception {
        Activity[] screens = {open(HomeActivity.class, null), open(FavoritesActivity.class, null),
                open(FeedbackActivity.class, null), open(AboutActivity.class, null), open(TermsConditionActivity.class, null)};
        // views[i] is the WebView id of screens[i]; the two arrays must stay in the same order.
        int[] views = {R.id.webview, R.id.webview, R.id.webview, R.id.webView_about, R.id.webView_tc};
        for (int i = 0; i < screens.length; i++) {
            WebView view = screens[i].findViewById(views[i]);
            WebViewClient client = shadowOf(view).getWebViewClient();

            // true means the client took over the link and loaded it into the same view, so links
            // stay inside the app.
            assertTrue(client.shouldOverrideUrlLoading(view, "https://localhost:8443/kb/article/7"));
            assertEquals("https://localhost:8443/kb/article/7", shadowOf(view).getLastLoadedUrl());

            // The description contains markup and the URL contains an ampersand, so the assertions
            // below can check that both are HTML-escaped in the error page.
            client.onReceivedError(view, -2, "<b>host</b> lookup", "https://localhost:8443/kb?a=1&b=2");
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
            // Relative resources in the error page resolve against assets/html/, which is why the
            // logo is referenced as a bare file name.
            assertEquals("file:///android_asset/html/", page.baseUrl);
            assertTrue(page.data.contains("-2</TD>"));
            assertTrue(page.data.contains("&lt;b&gt;host&lt;/b&gt; lookup"));
            assertTrue(page.data.contains("https://localhost:8443/kb?a=1&amp;b=2"));
            assertTrue(page.data.contains("src='abb_logo_transparent.gif'"));
        }
        // read returns -1 for an empty file, so a positive first byte shows the logo asset exists
        // and is not empty.
        assertTrue(screens[0].getAssets().open("html/abb_logo_transparent.gif").read() > 0);
    }
}
