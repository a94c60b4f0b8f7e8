/*
 * Shows the search site in a full-screen WebView, with a bottom row of icon and text buttons that
 * switch to the other screens. onCreate builds the start URL from the search URL resource plus the
 * email the login screen left in LoginActivity.USER_EMAIL, and lets an incoming VIEW intent's data
 * URL replace it only when it has the same scheme, host and port. The WebView client keeps every
 * link inside the view and swaps failed loads for an error page built in code. onResume checks
 * connectivity through ConnectionManager and relaunches this activity when the shared
 * "internet_reset" preference reads "true". Back returns to LoginActivity instead of finishing.
 */
package com.zenrevo.kbmobile;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrevo.kbmobile.utils.ConnectionManager;
import com.google.analytics.tracking.android.EasyTracker;

public class HomeActivity extends FragmentActivity {

    WebView mWebView;
    /**
     * URL handed to the WebView in onCreate; it stays null until onCreate assigns it.
     */
    String startup = null;
    String useremail = "";
    String searchURL = "";
    String appName;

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
	/**
	 * Both faces are loaded from assets in onCreate before any setFont call, so setFont never runs
	 * with them unset.
	 */
	Typeface face_light;
	Typeface face_bold;
    /**
     * Skips a null view, so a layout without one of the text labels does not throw here.
     */
    private void setFont(TextView tv){
    	if ( tv!=null ) {
    		tv.setTypeface(face_light);
    	}
    }
	    
    @Override
    public void onResume()
    {
	   super.onResume();
	   if (!ConnectionManager.isNetworkAvailable()) {
		   ConnectionManager.checkNetwork(getSupportFragmentManager());
		   
	   }
	   
       // if the internet reset flag is set, clear it and restart this activity
       SharedPreferences sp = getSharedPreferences("pref", MODE_PRIVATE);
       // The "missing" default makes an absent key show up in the log, unlike the "false" default
       // used in the test below.
       Log.i("CSA", "Resuming" + sp.getString("internet_reset", "missing"));
       // Only the exact string "true" triggers a restart; an absent key falls back to "false" and
       // is ignored.
       if (sp.getString("internet_reset", "false").equals("true")) {
           Log.i("CSA", "Reset");
           Intent i1 = new Intent(Intent.ACTION_VIEW);
   		   i1.setClassName(this, HomeActivity.class.getName());

   		   // Called before the relaunch: if the stored value were still "true", the new instance's
   		   // onResume would relaunch again without end.
   		   ConnectionManager.resetInternetFlag(sp);
           Log.i("CSA", "Resuming" + sp.getString("internet_reset", "missing"));
   		   startActivity(i1);
           
       }
    
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static field shared with LoginActivity, which sets it too, so it refers to whichever of
		// the two was created last.
		ConnectionManager.baseContext = this;
		
		face_light = Typeface.createFromAsset(getAssets(), "fonts/ABBNeueHelvetica-Light.ttf");
		face_bold = Typeface.createFromAsset(getAssets(), "fonts/ABBNeueHelvetica-Bold.ttf");
		
		
        setContentView(R.layout.home);
        // The email is appended with "&", so the search URL resource is expected to already carry
        // a query part.
        searchURL = getString(R.string.url_search);
        useremail = LoginActivity.USER_EMAIL;
	    if ( useremail!=null && !useremail.equals("") ) {
	        startup = searchURL + "&email=" + Uri.encode(useremail, "@");
	    }
	    else {
	        startup = searchURL;
	    }
	    
	    Intent intent = getIntent();
	    if ( intent!=null ){
	        String url = intent.getDataString();
	        // A link from another origin is dropped and the default start URL is kept.
	        if ( url!=null && isSameOrigin(url, searchURL) )
	        	startup = url;
	    }
        appName = getString(R.string.app_name);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(startup);
        mWebView.getSettings().setUserAgentString("abbkb");
        mWebView.setWebViewClient(new ABBWebViewClient());
        
        // Each icon and its text label share one listener, so tapping either does the same thing.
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

        setFont( (TextView)findViewById(R.id.home_t) );
        setFont( (TextView)findViewById(R.id.favorites_t) );
        setFont( (TextView)findViewById(R.id.feedback_t) );
        setFont( (TextView)findViewById(R.id.settings_t) );
        setFont( (TextView)findViewById(R.id.logout_t) );
     } 

    private boolean isSameOrigin(String url, String base) {
        Uri target = Uri.parse(url);
        Uri home = Uri.parse(base);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(home.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(home.getHost())
                && target.getPort() == home.getPort();
    }

	/**
	 * Loads every requested URL in the same WebView and returns true, so links never open another
	 * app, whatever their host.
	 */
	private class ABBWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	view.loadUrl(url);
            return true;
        }
        
        /**
         * description and failingUrl pass through String.valueOf, so a null shows as the text
         * "null", and htmlEncode escapes markup characters before they are placed in the page.
         */
        @Override 
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) 
		{ 
		  // Construct and send error HTML 
		  StringBuffer errorHtml = new StringBuffer(); 
		  errorHtml.append("<html><HEAD><STYLE type='text/css'>"); 
		  errorHtml.append(".error_header {" + 
		         "color: #ffffff;" + 
		         "font-family: sans-serif;" + 
		         "letter-spacing: 3px;" + 
		         "left: 20px;" + 
		         "font-weight: bold" + 
		      "}"); 
		  errorHtml.append(".detail {" + 
		        "color: #000000;" + 
		        "font-family: sans-serif;" + 
		        "letter-spacing: 3px" + 
		     "}</STYLE></HEAD>"); 
		  errorHtml.append("<body><CENTER><TABLE border='0' " + 
		                   "cellpadding='6' cellspacing='0' width='100%'>"); 
		  errorHtml.append("<TR>" + 
		        "<TD width='100%' nowrap colspan='2'>" + 
		            "<IMG border='0' " + 
		                 "src='abb_logo_transparent.gif'>" + 
		        "</TD>" + 
		     "</TR>"); 
		  errorHtml.append("<TR>" + 
		                   "<TD height='30' nowrap bgcolor='#000000' " + 
		                       "class='error_header' width='20%' colspan='2'>" + 
		                       "Error" + 
		                   "</TD>" + 
		                   "</TR>"); 
		  errorHtml.append("<TR>" + 
		                   "<TD class='detail' width='10%' nowrap>" + 
		                       "Error Code:" + 
		                   "</TD>" + 
		                   "<TD class='detail' width='90%'>" + 
		                       errorCode + 
		                   "</TD>" + 
		                   "</TR>"); 
		  errorHtml.append("<TR>" + 
		                   "<TD class='detail' width='10%' nowrap>" + 
		                       "Description:" + 
		                   "</TD>" + 
		                   "<TD class='detail' width='90%'>" + 
		                         TextUtils.htmlEncode(String.valueOf(description)) + 
		                   "</TD>" + 
		                   "</TR>"); 
		  errorHtml.append("<TR>" + 
		                   "<TD class='detail' width='10%' nowrap>" + 
		                       "URL:" + 
		                   "</TD>" + 
		                   "<TD class='detail' width='90%'>" + 
		                       TextUtils.htmlEncode(String.valueOf(failingUrl)) + 
		                   "</TD>" + 
		                   "</TR>"); 
		  errorHtml.append("</TABLE></CENTER></body></html>"); 
		  // Send error HTML to the webview 
		  view.loadDataWithBaseURL( 
		     "file:///android_asset/html/", errorHtml.toString(), 
		     "text/html", "UTF-8",null); 
		} 
    }
	
    /**
     * Does nothing, since this is already the home screen.
     */
    public final View.OnClickListener home = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
    };
	
    /**
     * finish() removes this screen from the back stack, so coming back later runs onCreate and
     * reloads the start URL.
     */
    public final View.OnClickListener favorites = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		  Intent i = new Intent(Intent.ACTION_VIEW);
		  i.setClassName(HomeActivity.this, FavoritesActivity.class.getName());
		  startActivity(i);
		  finish();
		}
    };
	
    public final View.OnClickListener feedback = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		  Intent i = new Intent(Intent.ACTION_VIEW);
		  i.setClassName(HomeActivity.this, FeedbackActivity.class.getName());
		  startActivity(i);
		  finish();
		}
    };
	
    public final View.OnClickListener settings = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		  Intent i = new Intent(Intent.ACTION_VIEW);
		  i.setClassName(HomeActivity.this, SettingsActivity.class.getName());
		  startActivity(i);
		  finish();
		}
    };
	
    /**
     * Opens the login screen; USER_EMAIL and saved preferences are not cleared here.
     */
    public final View.OnClickListener logout = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		  Intent i = new Intent(Intent.ACTION_VIEW);
		  i.setClassName(HomeActivity.this, LoginActivity.class.getName());
		  startActivity(i);
		  finish();
		}
    };	

	/**
	 * Launch an intent if possible; shows an alert if no activity handles it.
	 */
	void launchIntent(Intent intent) {
		if (intent != null) {
			// The flag marks this launch so that the activities it starts are removed when the
			// task is reset from the launcher.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// CLEAR_TOP removes every activity above an existing LoginActivity in the task, this one
		// included; returning true consumes the key so the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK)
        {

			Intent login = new Intent(Intent.ACTION_VIEW);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			login.setClassName(this, LoginActivity.class.getName());
			startActivity(login);		
			return true;	
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }
    
	@Override
	
	public void onContentChanged() {
		super.onContentChanged();
	}
	
}
