/*
 * Hosts the feedback web page in a WebView with the same start-URL building, same-host intent
 * override, navigation bar and error page as the favorites screen, and adds file upload from the
 * page. The WebChromeClient's openFileChooser stores the page's ValueCallback in mUploadMessage
 * and opens a system chooser for any openable content. onActivityResult then hands the picked Uri,
 * or null, back through that callback and clears it. onResume reacts to the internet_reset
 * preference by relaunching this same activity.
 */
package com.zenrevo.kbmobile;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrevo.kbmobile.utils.ConnectionManager;
import com.google.analytics.tracking.android.EasyTracker;

public class FeedbackActivity extends FragmentActivity {
	WebView mWebView;
	String startup= null;
	String useremail;
	String appName;
	/**
	 * Request code that ties the chooser launched for an upload to its answer in onActivityResult;
	 * results with any other request code are ignored there.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1; 
	/**
	 * The WebView's pending upload callback. It is set when the chooser opens and stays non-null
	 * until onActivityResult answers and clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	Typeface face_bold;
	Typeface face_light;

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		if (!ConnectionManager.isNetworkAvailable()) {
			ConnectionManager.checkNetwork(getSupportFragmentManager());
		}
		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		Log.i("CSA", "Resuming"+prefs.getString("internet_reset", "missing"));
		// When the string flag reads exactly "true", this activity starts a fresh copy of itself,
		// after ConnectionManager.resetInternetFlag has been given the prefs.
		if (prefs.getString("internet_reset", "false").equals("true")) {
			Log.i("CSA", "Reset");
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.setClassName(this, FeedbackActivity.class.getName());
			ConnectionManager.resetInternetFlag(prefs);
			Log.i("CSA", "Resuming"+prefs.getString("internet_reset", "missing"));
			startActivity(launchIntent);
		}
		
	}
	
	private void setFont(TextView tv) {
		if (tv != null) {
			tv.setTypeface(face_light);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		face_light = Typeface.createFromAsset(getAssets(),
				"fonts/ABBNeueHelvetica-Light.ttf");
		face_bold = Typeface.createFromAsset(getAssets(),
				"fonts/ABBNeueHelvetica-Bold.ttf");
		setContentView(R.layout.feedback);
		ConnectionManager.baseContext = this;
		useremail = LoginActivity.USER_EMAIL;
		// A null or empty USER_EMAIL leaves the plain feedback URL. Otherwise the address is
		// appended after &, so the resource URL must already hold a query; @ stays literal and
		// other reserved characters are percent-encoded, e.g. a b@c gives a%20b@c.
		if ( useremail != null && !useremail.equals(""))
			startup = getString(R.string.url_feedback)+"&email="+Uri.encode(useremail, "@");
		else
			startup = getString(R.string.url_feedback);
		
		Intent intent = getIntent();
		// a web URL on the same site passed in the intent overrides the default page
		if (intent != null) {
			String data = intent.getDataString();
			// Only an http or https URL on the same host as url_feedback is taken, and it replaces
			// the whole start URL, email parameter included.
			if (data != null && isSameSiteUrl(data, getString(R.string.url_feedback))) {
				startup = data;
			} 
		}
		appName = getString(R.string.app_name);
		
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(startup);
		mWebView.getSettings().setUserAgentString("abbkb");
		mWebView.setWebViewClient(new ABBWebViewClient());
		// The chrome client is what receives file chooser requests from an upload field on the
		// page.
		mWebView.setWebChromeClient(new MyWebChromeClient());
		
		// Only the icon views get listeners on this screen; the _t labels just receive the light
		// font below.
		findViewById(R.id.home).setOnClickListener(home);
		findViewById(R.id.favorites).setOnClickListener(favorites);
		findViewById(R.id.feedback).setOnClickListener(feedback)		;
		findViewById(R.id.settings).setOnClickListener(settings);
		findViewById(R.id.logout).setOnClickListener(logout);
		
		setFont((TextView) findViewById(R.id.home_t));
		setFont((TextView) findViewById(R.id.favorites_t));
		setFont((TextView) findViewById(R.id.feedback_t));
		setFont((TextView) findViewById(R.id.settings_t));
		setFont((TextView) findViewById(R.id.logout_t));
	}
	
	/**
	 * Same test as in the favorites screen: true only for http or https with a host that matches
	 * the base host, ignoring case; a hostless URL gives false.
	 */
	private boolean isSameSiteUrl(String url, String base) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
	}

	/**
	 * Adds CLEAR_WHEN_TASK_RESET and starts the intent, turning an ActivityNotFoundException into
	 * an alert; a null intent is ignored.
	 */
	void launchIntent(Intent intent) {
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_name);
				builder.setMessage(R.string.msg_intent_failed);
				builder.setPositiveButton(R.string.button_ok, null);
				builder.show();
			}
		}
	}
	// Navigation buttons click
	public final View.OnClickListener home = new View.OnClickListener() {
		public void onClick(View v) {
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
		    launchIntent.setClassName(FeedbackActivity.this, HomeActivity.class.getName());
			startActivity(launchIntent);
		}
	};
	public final View.OnClickListener favorites = new View.OnClickListener() {
		public void onClick(View v) {
			//go to favorites
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.setClassName(FeedbackActivity.this, FavoritesActivity.class.getName());
			startActivity(launchIntent);
		}
	};
	public final View.OnClickListener feedback = new View.OnClickListener() {
		// Does nothing, as the feedback page is already showing.
		public void onClick(View v) {
			
		}
	};
	public final View.OnClickListener settings = new View.OnClickListener() {
		public void onClick(View v){
			//go to activity for settings page
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.setClassName(FeedbackActivity.this, SettingsActivity.class.getName());
			startActivity(launchIntent);
		}
	};
	// Navigation buttons click
	public final View.OnClickListener logout = new View.OnClickListener() {
		public void onClick(View v) {
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.setClassName(FeedbackActivity.this, LoginActivity.class.getName());
			startActivity(launchIntent);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
	    // A cancelled pick or a missing result intent sends null, which tells the page no file was
	    // chosen. Clearing the field afterwards keeps a later result from reusing a callback
	    // already answered.
	    if (requestCode==FILECHOOSER_RESULTCODE)  { 
	        if (null == mUploadMessage) return; 
	        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData(); 
	        mUploadMessage.onReceiveValue(result);
	        mUploadMessage = null; } } 
	
	private class ABBWebViewClient extends WebViewClient {

		/**
		 * Returning true after loading in this view keeps followed links inside this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		public void openFileChooser(ValueCallback<Uri> uploadMsg) 
		{ 
			mUploadMessage = uploadMsg; 
			Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
			i.addCategory(Intent.CATEGORY_OPENABLE); 
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE); 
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
			s.append("font-weight: bold");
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
					.append("<TR><TD width='100%' nowrap colspan='2'><IMG border='0' src='abb_logo_transparent.gif'></TD></TR>");
			s
					.append("<TR><TD height='30' nowrap bgcolor='#000000' class='error_header' width='20%' colspan='2'>Error");
			s.append("</TD></TR>");
			// escape the values so they are shown as text, not markup
			s
					.append("<TR><TD class='detail' width='10%' nowrap>Error Code:</TD><TD class='detail' width='90%'>"
							+ errorCode + "</TD></TR>");
			s
					.append("<TR><TD class='detail' width='10%' nowrap>Description:</TD><TD class='detail' width='90%'>"
							+ TextUtils.htmlEncode(String.valueOf(description)) + "</TD></TR>");
			s
					.append("<TR><TD class='detail' width='10%' nowrap>URL:</TD><TD class='detail' width='90%'>"
							+ TextUtils.htmlEncode(String.valueOf(failingUrl)) + "</TD></TR>");
			s.append("</TABLE></CENTER></body></html>");

			// The asset base URL lets the relative logo path resolve from the app's html assets. A
			// null description or URL shows as the text null after String.valueOf.
			view.loadDataWithBaseURL("file:///android_asset/html/", s
					.toString(), "text/html", "UTF-8", null);

		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mResult = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			// CLEAR_TOP brings an existing HomeActivity forward and finishes the activities above
			// it, this one included. Returning true keeps the default back handling from also
			// running.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent.setClassName(this, HomeActivity.class.getName());
			startActivity(launchIntent);
			mResult = true;
		} else
			
		mResult = super.onKeyDown(keyCode, event);
		
		return mResult;
	}
	
	@Override
    public void onContentChanged() {
        super.onContentChanged();

    }	
	private class MyWebChromeClient extends WebChromeClient {

		/**
		 * The chooser is limited to openable content of any MIME type, and its result arrives in
		 * onActivityResult under FILECHOOSER_RESULTCODE.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"),
					FILECHOOSER_RESULTCODE);
		}

		/**
		 * WebView calls these hidden overloads with one, two or three arguments depending on the
		 * platform level. The accept type and capture hint are ignored, and all route to the
		 * one-argument form.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			openFileChooser(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {

			openFileChooser(uploadMsg);
		}
	}
}
