/*
 * Shows the terms-and-conditions page named by the url_tc string resource in a WebView, under a
 * row of icon and text buttons that each open another activity. onCreate loads the fonts, inflates
 * the layout, starts the page load and wires the buttons. onResume asks ConnectionManager about
 * the network and reopens Settings when the "internet_reset" entry in the private "pref"
 * preferences reads "true". The inner WebViewClient keeps link navigation inside the same view and
 * swaps a failed page for a generated HTML error page. The back key also opens Settings before the
 * default back handling runs.
 */
package com.zenrevo.kbmobile;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrevo.kbmobile.utils.ConnectionManager;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * This class is used as the terms and conditions entry point
 * 
 */
public class TermsConditionActivity extends FragmentActivity {

	WebView mWebView;

	/**
	 * Filled from R.string.url_tc in onCreate just before the WebView loads it.
	 */
	String tcURL = null;

	/**
	 * Each of the five listeners builds an explicit ACTION_VIEW intent naming its target activity
	 * class. onCreate attaches each one to both an icon view and its text label, so either one
	 * opens the same screen.
	 */
	public final View.OnClickListener home = new View.OnClickListener() {
		public void onClick(final View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(TermsConditionActivity.this,
					HomeActivity.class.getName());
			startActivity(intent);
		}
	};

	public final View.OnClickListener favorites = new View.OnClickListener() {
		public void onClick(final View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(TermsConditionActivity.this,
					FavoritesActivity.class.getName());
			startActivity(intent);
		}
	};

	public final View.OnClickListener feedback = new View.OnClickListener() {
		public void onClick(final View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(TermsConditionActivity.this,
					FeedbackActivity.class.getName());
			startActivity(intent);
		}
	};

	public final View.OnClickListener settings = new View.OnClickListener() {
		public void onClick(final View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(TermsConditionActivity.this,
					SettingsActivity.class.getName());
			startActivity(intent);
		}
	};

	public final View.OnClickListener logout = new View.OnClickListener() {
		public void onClick(final View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(TermsConditionActivity.this,
					LoginActivity.class.getName());
			startActivity(intent);
		}
	};

	private String appName;
	private SharedPreferences prefs;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Reports the start to EasyTracker for Google Analytics. It is paired with activityStop in
		// onStop so the tracker sees matching start and stop calls.
		EasyTracker.getInstance(this).activityStart(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	Typeface face_bold;
	Typeface face_light;

	/**
	 * Applies the light face to a label and skips null views, so a label missing from the layout
	 * does not throw. face_light must already be loaded, which onCreate does before its setFont
	 * calls.
	 */
	private void setFont(TextView txt) {
		if (txt != null)
			txt.setTypeface(face_light);
	}

	/**
	 * Checks the network status
	 */
	@Override
	public void onResume() {
		super.onResume();

		// ConnectionManager.checkNetwork gets the support fragment manager only when
		// isNetworkAvailable reports no connection.
		if (!ConnectionManager.isNetworkAvailable()) {
			ConnectionManager.checkNetwork(getSupportFragmentManager());
		}

		// Check if settings is raised
		SharedPreferences sp = getSharedPreferences("pref", Context.MODE_PRIVATE);
		Log.i("CSA", "Resuming" + sp.getString("internet_reset", "missing"));
		// The default "false" means a missing entry never reopens Settings. resetInternetFlag runs
		// before the launch, and the second log line shows the stored value after that reset.
		if (sp.getString("internet_reset", "false").equals("true")) {
			// Re-raise the settings activity and clear the flag
			Log.i("CSA", "Reset");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(this, SettingsActivity.class.getName());

			ConnectionManager.resetInternetFlag(sp);
			Log.i("CSA", "Resuming" + sp.getString("internet_reset", "missing"));

			startActivity(intent);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stores this activity in the static ConnectionManager.baseContext. Because onCreate runs
		// before onResume, this is already set when onResume makes its ConnectionManager calls.
		ConnectionManager.baseContext = this;

		// Both faces are loaded from assets before any setFont call below uses face_light.
		face_light = Typeface.createFromAsset(getAssets(), "fonts/ABBNeueHelvetica-Light.ttf");
		face_bold = Typeface.createFromAsset(getAssets(), "fonts/ABBNeueHelvetica-Bold.ttf");
		setContentView(R.layout.terms_conditions);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		tcURL = getString(R.string.url_tc);

		mWebView = (WebView) findViewById(R.id.webView_tc);
		// JavaScript is switched on before loadUrl, so scripts on the terms page run on this first
		// load.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(tcURL);

		// The custom client catches in-page link clicks and load errors from here on.
		mWebView.setWebViewClient(new ABBWebViewClient());

		appName = getString(R.string.app_name);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		findViewById(R.id.home).setOnClickListener(home);
		findViewById(R.id.favorites).setOnClickListener(favorites);
		findViewById(R.id.feedback).setOnClickListener(feedback);
		findViewById(R.id.settings).setOnClickListener(settings);
		findViewById(R.id.logout).setOnClickListener(logout);

		findViewById(R.id.home_t).setOnClickListener(home);
		findViewById(R.id.favorites_t).setOnClickListener(favorites);
		findViewById(R.id.feedback_t).setOnClickListener(feedback);
		findViewById(R.id.settings_t).setOnClickListener(settings);
		findViewById(R.id.logout_t).setOnClickListener(logout);

		setFont((TextView) findViewById(R.id.home_t));
		setFont((TextView) findViewById(R.id.favorites_t));
		setFont((TextView) findViewById(R.id.feedback_t));
		setFont((TextView) findViewById(R.id.settings_t));
		setFont((TextView) findViewById(R.id.logout_t));

	}

	/**
	 * Function to launch an Intent and also handle the exception while launching
	 * 
	 * @param intent
	 *            - Intent to be launched
	 */
	void launchIntent(Intent intent) {
		// A null intent is ignored. The flag asks Android to clear this launched activity from the
		// task when the task is reset. If no activity matches, a dialog shows the app name and
		// msg_intent_failed, and its OK button has a null listener, so it just closes.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try {
				startActivity(intent);
			}
			catch (ActivityNotFoundException e) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(R.string.app_name);
				builder.setMessage(R.string.msg_intent_failed);
				builder.setPositiveButton(R.string.button_ok, null);
				builder.show();

			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens Settings, and the key still goes to super, so the default back
		// handling (finishing this activity) also happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(TermsConditionActivity.this,
					SettingsActivity.class.getName());
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

	}

	private class ABBWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		// Escapes text for the error page; null stays "null" as in plain concatenation
		private String escape(String text) {
			return text == null ? "null" : TextUtils.htmlEncode(text);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// Builds the error page as one HTML string: a logo row, a black "Error" header row,
			// then one row each for the code, the description and the failing URL. The description
			// and URL go through escape, so markup in them shows as plain text. errorCode is
			// appended as a decimal int, for example -2 becomes "-2".
			StringBuffer buff = new StringBuffer();

			buff.append("<html>");
			buff.append("<HEAD>");
			buff.append("<STYLE type='text/css'>");
			buff.append(".error_header {");
			buff.append("color: #ffffff;");
			buff.append("font-family: sans-serif;");
			buff.append("letter-spacing: 3px;");
			buff.append("left: 20px;");
			buff.append("font-weight: bold");
			buff.append("}");
			buff.append(".detail {");
			buff.append("color: #000000;");
			buff.append("font-family: sans-serif;");
			buff.append("letter-spacing: 3px");
			buff.append("}");
			buff.append("</STYLE>");
			buff.append("</HEAD>");
			buff.append("<body>");
			buff.append("<CENTER>");
			buff.append("<TABLE border='0' cellpadding='6' cellspacing='0' width='100%'>");

			buff.append("<TR>");
			buff.append("<TD width='100%' nowrap colspan='2'>");
			buff.append("<IMG border='0' src='abb_logo_transparent.gif' width='220' height='50'>");
			buff.append("</TD>");
			buff.append("</TR>");

			buff.append("<TR>");

			buff.append("<TD height='30' nowrap bgcolor='#000000' class='error_header' width='20%' colspan='2'>");
			buff.append("Error");
			buff.append("</TD>");

			buff.append("</TR>");

			buff.append("<TR>");

			buff.append("<TD class='detail' width='10%' nowrap>");
			buff.append("Error Code:");
			buff.append("</TD>");

			buff.append("<TD class='detail' width='90%'>");
			buff.append(errorCode);
			buff.append("</TD>");

			buff.append("</TR>");

			buff.append("<TR>");

			buff.append("<TD class='detail' width='10%' nowrap>");
			buff.append("Description:");
			buff.append("</TD>");

			buff.append("<TD class='detail' width='90%'>");
			buff.append(escape(description));
			buff.append("</TD>");

			buff.append("</TR>");

			buff.append("<TR>");

			buff.append("<TD class='detail' width='10%' nowrap>");
			buff.append("URL:");
			buff.append("</TD>");

			buff.append("<TD class='detail' width='90%'>");
			buff.append(escape(failingUrl));
			buff.append("</TD>");

			buff.append("</TR>");

			buff.append("</TABLE>");
			buff.append("</CENTER>");
			buff.append("</body>");
			buff.append("</html>");
			String mimeType = "text/html";
			String encoding = "UTF-8";
			view.loadDataWithBaseURL("file:///android_asset/html/",	buff.toString(), mimeType, encoding, null);
		}
	}
}
