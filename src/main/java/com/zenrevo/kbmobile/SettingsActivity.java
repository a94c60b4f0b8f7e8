/*
 * Shows the preferences from R.xml.preferences inside the settings layout and wires a navigation
 * bar to the home, favorites, feedback and log-in screens. Analytics tracking starts in onStart
 * and stops in onStop. Back is taken over so that it always leads to the home screen.
 */
package com.zenrevo.kbmobile;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Settings: the user's email and password on the keys the log-in screen reads, and the terms
 * and conditions entry.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onStart() {
		super.onStart();
		// This call is paired with activityStop in onStop, so each visible period of the screen is
		// bracketed by one start and one stop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		// Because setContentView runs first, PreferenceActivity puts the preferences into the
		// layout's ListView with id android:id/list, so R.layout.settings must contain one.
		addPreferencesFromResource(R.xml.preferences);

		findViewById(R.id.home).setOnClickListener(home);
		findViewById(R.id.favorites).setOnClickListener(favorites);
		findViewById(R.id.feedback).setOnClickListener(feedback);
		findViewById(R.id.logout).setOnClickListener(logout);

		// Each bar item has two clickable views, the plain id and its _t twin, and both share one
		// listener so either view navigates the same way.
		findViewById(R.id.home_t).setOnClickListener(home);
		findViewById(R.id.favorites_t).setOnClickListener(favorites);
		findViewById(R.id.feedback_t).setOnClickListener(feedback);
		findViewById(R.id.logout_t).setOnClickListener(logout);
	}

	/**
	 * Starts the screen by class name in this package with no flags and does not finish this
	 * activity, so settings stays on the back stack under it.
	 */
	private void launch(Class<?> screen) {
		Intent launchIntent = new Intent(Intent.ACTION_VIEW);
		launchIntent.setClassName(this, screen.getName());
		startActivity(launchIntent);
	}

	// Navigation buttons click
	public final View.OnClickListener home = new View.OnClickListener() {
		public void onClick(View v) {
			launch(HomeActivity.class);
		}
	};
	public final View.OnClickListener favorites = new View.OnClickListener() {
		public void onClick(View v) {
			launch(FavoritesActivity.class);
		}
	};
	public final View.OnClickListener feedback = new View.OnClickListener() {
		public void onClick(View v) {
			launch(FeedbackActivity.class);
		}
	};
	/**
	 * Only opens LoginActivity; nothing stored is cleared here.
	 */
	public final View.OnClickListener logout = new View.OnClickListener() {
		public void onClick(View v) {
			launch(LoginActivity.class);
		}
	};

	/**
	 * Returning true consumes Back, so the default finish never runs; other keys go to the normal
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			// With CLEAR_TOP, if a HomeActivity is already in the task, the activities above it,
			// this one included, are closed.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent.setClassName(this, HomeActivity.class.getName());
			startActivity(launchIntent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
