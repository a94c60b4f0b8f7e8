/*
 * Tests SettingsActivity the way a user reaches it. fromHome builds HomeActivity, clicks its
 * settings item, and builds SettingsActivity from the intent that click started. The tests check
 * that the email preference writes the key LoginActivity prefills from, that the terms entry opens
 * TermsConditionActivity, and that each bar item and Back start the expected screen. next()
 * removes the next started intent from Robolectric's queue, so calling it right after each click
 * reads exactly what that click started.
 */
package com.zenrevo.kbmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static SettingsActivity fromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void changedEmailIsPrefilledAtLogIn() {
        SettingsActivity settings = fromHome();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // The key must match the one in R.xml.preferences; otherwise findPreference returns null
        // and the following assertion throws.
        EditTextPreference email = (EditTextPreference) screen.findPreference("user_email");
        assertEquals(settings.getString(R.string.preferences_user_email), email.getTitle());
        assertEquals(settings.getString(R.string.preferences_user_password), screen.findPreference("user_password").getTitle());
        // EditTextPreference.setText persists the value to the default shared preferences at once,
        // which is where a newly created LoginActivity reads the email from.
        email.setText("new@example.com");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("new@example.com", ((EditText) login.findViewById(R.id.user_email)).getText().toString());
    }

    @Test
    public void termsEntryOpensTermsScreen() {
        SettingsActivity settings = fromHome();
        ListView list = settings.getListView();
        // The terms row is found by its title instead of a fixed position, so reordering the
        // preferences does not break the test. If no title matches, nothing is clicked and next()
        // throws.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Preference item = (Preference) list.getAdapter().getItem(i);
            if (settings.getString(R.string.terms_conditions).equals(item.getTitle())) {
                // Clicking the row lets PreferenceActivity's own list handling start whatever the
                // terms preference launches.
                shadowOf(list).performItemClick(i);
            }
        }
        assertEquals(TermsConditionActivity.class.getName(), next(settings));
    }

    @Test
    public void barAndBackLeaveSettings() {
        SettingsActivity settings = fromHome();
        settings.findViewById(R.id.favorites).performClick();
        assertEquals(FavoritesActivity.class.getName(), next(settings));
        // Icon views and _t text views are mixed on purpose so that both sets of listeners are
        // exercised.
        settings.findViewById(R.id.feedback_t).performClick();
        assertEquals(FeedbackActivity.class.getName(), next(settings));
        settings.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), next(settings));
        settings.findViewById(R.id.home_t).performClick();
        assertEquals(HomeActivity.class.getName(), next(settings));
        // Back does not return to the caller; it starts HomeActivity again.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HomeActivity.class.getName(), next(settings));
    }
}
