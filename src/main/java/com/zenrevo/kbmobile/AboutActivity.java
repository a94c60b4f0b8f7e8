/*
 * Shows a fixed web page from the url_about string resource inside a WebView, with JavaScript
 * enabled and links kept inside the same view. onCreate loads the fonts, points the static
 * ConnectionManager.baseContext at this activity and starts the load. onResume rechecks
 * connectivity and, when the stored internet_reset preference reads "true", sends the user to
 * LoginActivity. A failed load is replaced by a locally built HTML error table, and the back key
 * also routes to LoginActivity.
 */
package com.zenrevo.kbmobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrevo.kbmobile.utils.ConnectionManager;
import com.google.analytics.tracking.android.EasyTracker;

public class AboutActivity extends FragmentActivity {
	WebView mWebView;
	String aboutURL = null;

	FragmentManager fragMan;
	private SharedPreferences prefs;
	private String appName;

	Typeface face_bold;
	Typeface face_light;

	@Override
	public void onStart() {
		super.onStart();
		// EasyTracker start and stop calls are paired across onStart and onStop, so each visible
		// span of this activity is reported once.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void setFont(TextView tv) {
		if (tv != null) {
			tv.setTypeface(face_light);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (!ConnectionManager.isNetworkAvailable()) {
			ConnectionManager.checkNetwork(fragMan);
		}
		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		Log.i("CSA", "Resuming"+prefs.getString("internet_reset", "missing"));
		// The flag is stored as a string, so only the exact text "true" triggers the jump, and a
		// missing key falls back to "false". The prefs are handed to
		// ConnectionManager.resetInternetFlag before the launch, and the second log line records
		// the value left afterwards.
		if (prefs.getString("internet_reset", "false").equals("true")) {
			Log.i("CSA", "Reset");
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.setClassName(this, LoginActivity.class.getName());
			ConnectionManager.resetInternetFlag(prefs);
			Log.i("CSA", "Resuming"+prefs.getString("internet_reset", "missing"));
			startActivity(launchIntent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		fragMan = getSupportFragmentManager();
		// baseContext is a static that each screen here assigns in onCreate, so after this line it
		// refers to this activity until another screen does the same.
		ConnectionManager.baseContext = this;
		face_light = Typeface.createFromAsset(getAssets(),
				"fonts/ABBNeueHelvetica-Light.ttf");
		face_bold = Typeface.createFromAsset(getAssets(),
				"fonts/ABBNeueHelvetica-Bold.ttf");

		ConnectionManager.baseContext = this;

		setContentView(R.layout.about);
		aboutURL = getString(R.string.url_about);

		mWebView = (WebView) findViewById(R.id.webView_about);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(aboutURL);
		mWebView.setWebViewClient(new ABBWebViewClient());

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens LoginActivity and then still falls through to the superclass, so the
		// platform's normal back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.setClassName(this, LoginActivity.class.getName());
			startActivity(launchIntent);
		}

		return super.onKeyDown(keyCode, event);
	}

	private class ABBWebViewClient extends WebViewClient {

		/**
		 * Loading the URL in this same view and returning true keeps every followed link inside
		 * the WebView rather than handing it to an external browser.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			StringBuffer s = new StringBuffer();
			s.append("<html><HEAD><STYLE type='text/css'>");
			s.append(".error_header {");
			s.append("color: #ffffff;");
			s.append("font-family: sans-serif;");
			s.append("letter-spacing: 3px;");
			s.append("left: 20px;");
			s
					.append("font-weight: bold");
			s.append("}");
			s.append(".detail {");
			s.append("color: #000000;");
			s.append("font-family: sans-serif;");
			s.append("letter-spacing: 3px");
			s.append("}");
			s.append("</STYLE></HEAD>");
			s.append("<body><CENTER><TABLE border='0' cellpadding='6' cellspacing='0' ");
			s.append("width='100%'>");
			s
					.append("<TR><TD width='100%' nowrap colspan='2'><IMG border='0' src='abb_logo_transparent.gif' width='220' height='50'></TD></TR>");
			s
					.append("<TR><TD height='30' nowrap bgcolor='#000000' class='error_header' width='20%' colspan='2'>Error");
			s.append("</TD></TR>");
			// escape the values so they are shown as text, not markup
			s
					.append("<TR><TD class='detail' width='10%' nowrap>Error Code:</TD><TD class='detail' width='90%'>"
							+ errorCode + "</TD></TR>");
			// String.valueOf turns a null description or URL into the text null before htmlEncode;
			// the int error code needs no escaping.
			s
					.append("<TR><TD class='detail' width='10%' nowrap>Description:</TD><TD class='detail' width='90%'>"
							+ TextUtils.htmlEncode(String.valueOf(description)) + "</TD></TR>");
			s
					.append("<TR><TD class='detail' width='10%' nowrap>URL:</TD><TD class='detail' width='90%'>"
							+ TextUtils.htmlEncode(String.valueOf(failingUrl)) + "</TD></TR>");
			s.append("</TABLE></CENTER></body></html>");

			// The asset base URL lets the relative logo image path resolve from the app's html
			// asset folder.
			view.loadDataWithBaseURL("file:///android_asset/html/", s
					.toString(), "text/html", "UTF-8", null);

		}
	}

	
}
