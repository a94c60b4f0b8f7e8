/*
 * Login screen that checks the entered credentials against the authentication URL with HTTP Basic
 * auth. onCreate fills the fields from default shared preferences and shows any "loginerr" extra
 * in the title. The Login click builds the Base64 "user:password" credential, stores the email in
 * the static USER_EMAIL that HomeActivity reads, optionally saves both fields, shows a spinner and
 * starts LoginAuth. LoginAuth sends a GET on a background thread; onPostExecute opens HomeActivity
 * when the reason phrase is "OK" and otherwise relaunches this screen with a "loginerr" message.
 * Back asks for confirmation before going to the launcher and ending the process.
 */
package com.zenrevo.kbmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrevo.kbmobile.utils.ConnectionManager;
import com.zenrevo.kbmobile.utils.ObservableScrollView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginActivity extends FragmentActivity {

	 private EditText username;
	 private EditText password;
	 private CheckBox rememberme;
	 public String user_name;
	 public String pass_word;
	 public String remember_me;
	 private SharedPreferences prefs;
	 private String savedUserEmail;
	 private String savedUserPassword;
	 boolean  done_for_login_check = false;
	 /**
	  * Static and read by HomeActivity; it is set on each Login click before the server answers,
	  * so it holds the typed email even after a failed login.
	  */
	 public static String USER_EMAIL = "";
	 /**
	  * Base64 credential that LoginAuth puts in the Authorization header; it must be set before
	  * the task runs.
	  */
	 public String userinfo;
	 String appName;
	 /**
	  * Replaced twice per login: progressbar creates one and onPreExecute dismisses it and shows a
	  * new one.
	  */
	 ProgressDialog progressBar;
	Typeface face_light;
	Typeface face_bold;
	 
	 @Override
	    public void onResume()
	    {   	   
	       super.onResume();
		   if (!ConnectionManager.isNetworkAvailable()) {
			   ConnectionManager.checkNetwork(getSupportFragmentManager());
			   
		   }
	    }
	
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
		
		private ObservableScrollView scrollView1 = null; 

		public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int old_l, int old_t) 
		{ 
		   scrollView1.scrollTo(l, t);  
		} 		
	    @Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.login);
	        ConnectionManager.baseContext = this;
	    	

	    	// Default preferences, a different file from the "pref" store HomeActivity reads.
	    	prefs = PreferenceManager.getDefaultSharedPreferences(this);	
	        savedUserEmail = prefs.getString("user_email", "");
	        savedUserPassword = prefs.getString("user_password", "");
	        
	        username = (EditText) findViewById(R.id.user_email);
	        password = (EditText) findViewById(R.id.user_password);
	        rememberme = (CheckBox) findViewById(R.id.remember_me);

	        if ( savedUserEmail!=null && !savedUserEmail.equals("") ){
		        this.username.setText(savedUserEmail);		   	 	
	        }

	        if ( savedUserPassword!=null && !savedUserPassword.equals("") ){
		        this.password.setText(savedUserPassword);
	        }
	                // The extra is set only by LoginAuth's failure paths, so a normal launch keeps
	                // the layout's title.
	                if (getIntent().getStringExtra("loginerr") != null ) 
		        	{
			            TextView login_header = (TextView)findViewById(R.id.login_title);
			        	login_header.setText(getIntent().getStringExtra("loginerr"));		        			  		        	
		        	}

		        	
	        	// open the about page
	        	findViewById(R.id.btn_about).setOnClickListener(about);
	        
	        Button b = (Button) findViewById(R.id.btn_login);
		    b.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {        	
	        	LoginActivity.this.user_name = LoginActivity.this.username.getText().toString();
	        	LoginActivity.this.pass_word = LoginActivity.this.password.getText().toString();
	        	LoginActivity.this.userinfo = LoginActivity.this.user_name + ":" + LoginActivity.this.pass_word; 
	        	
	      	  	LoginActivity.this.userinfo = new String(Base64.encodeBase64(LoginActivity.this.userinfo.getBytes()));
	        	
	        	// HomeActivity's onCreate reads this value, so it has to be set before
	        	// HomeActivity starts.
	        	LoginActivity.USER_EMAIL = LoginActivity.this.user_name;
	        	// Only writes when checked; leaving it unchecked keeps any values saved earlier.
	        	if ( LoginActivity.this.rememberme.isChecked() ) {
	        	    	LoginActivity.this.prefs.edit().putString("user_email", LoginActivity.this.user_name).commit();
	        	    	LoginActivity.this.prefs.edit().putString("user_password", LoginActivity.this.pass_word).commit();
	        	}
	        	// Shown before execute, but onPreExecute dismisses it straight away and shows a
	        	// new one.
	        	progressbar(v);
	            // check the credentials against the server
	        	LoginAuth checkLogin = new LoginAuth();
				checkLogin.execute();
	        }
	        });
	    }
	    
		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returning true consumes Back whatever the user picks; "No" just closes the dialog.
			if (keyCode == KeyEvent.KEYCODE_BACK)
	        {
				// show the dialog to exit application
	            new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit")
                .setMessage("Really Exit ?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                       @Override
                            public void onClick(DialogInterface dialog, int which) {
            		   
							// Brings up the launcher in a new task, then System.exit ends the
							// whole process.
							Intent home = new Intent(Intent.ACTION_MAIN);
							home.addCategory(Intent.CATEGORY_HOME);
							home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(home);			
							System.exit(0);}                  
                          })
                .setNegativeButton("No", null).show();
	            
                
				return true;
	        } else {
	        	return super.onKeyDown(keyCode, event);
	        }
	    }
        

		/**
		 * This screen is not finished, so Back from the about page returns here.
		 */
		public final View.OnClickListener about = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	    	    Intent i = new Intent(Intent.ACTION_VIEW);
	    	    i.setClassName(LoginActivity.this, AboutActivity.class.getName());
				startActivity(i);	
			}
	    };
    	
		private void progressbar(View v) {
	    	progressBar = new ProgressDialog(v.getContext());
	    	// Cancelable, so Back can dismiss the spinner while the request keeps running.
	    	progressBar.setCancelable(true);
	    	progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	progressBar.setMessage(Html.fromHtml("<font color=white>Login...</font>"));
	    	progressBar.show();
	    }
		
	    /**
	     * Fields are set when the task is built on the UI thread, so the authentication URL
	     * resource is read once per Login click.
	     */
	    private class LoginAuth extends AsyncTask <String, Integer, String> {
	    	String returnvalue = null;
		    String sAuthURL = getString(R.string.url_authentication);
		    URL authURL;
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpResponse response;
	        HttpGet httpRequest;
	        HttpsURLConnection urlConnection;
	        @Override
	        protected void onPreExecute() {
	       	 progressBar.dismiss();
	       	 progressBar = new ProgressDialog(LoginActivity.this);
	     	 progressBar.setCancelable(true);
	     	 progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	     	 progressBar.setMessage("Login...");
	     	 progressBar.show();
	        }
	        
	        
	        @Override
	        protected String doInBackground(String... urls) {
	       	    // A failure leaves response null, dismisses the spinner and starts a new
	       	    // LoginActivity whose title shows the message; returnvalue stays null either way.
	       	    try {
	       	    		authURL = new URL(sAuthURL);
	       	    		urlConnection = (HttpsURLConnection) authURL.openConnection();
	       	    		urlConnection.setRequestProperty("Authorization", "Basic "+userinfo);
	          	        urlConnection.setDoInput(true);
	          	        urlConnection.setDoOutput(true);
		       	    
	       	    	    httpRequest = new HttpGet(sAuthURL);
	       	            httpRequest.addHeader("Authorization", "Basic "+userinfo);
	       	            httpclient = new DefaultHttpClient();
	       	            // Only this call produces the response that onPostExecute checks.
	       	            response = httpclient.execute(httpRequest);
	       	    } catch (MalformedURLException e) {
		       	    e.printStackTrace();
		            System.out.println(e.getMessage());
		            Intent i1 = new Intent(Intent.ACTION_VIEW);
		    		i1.putExtra("loginerr", "Login failure, Please try again.");
		    		i1.setClassName(LoginActivity.this, LoginActivity.class.getName());
		    			    		
		    		// return to the login page with an error message
		    		
		    		progressBar.dismiss();
		    		startActivity(i1);
	       	    } catch (IOException ie) {
		       	    ie.printStackTrace();
		            System.out.println(ie.getMessage());
		            Intent i1 = new Intent(Intent.ACTION_VIEW);
		    		i1.putExtra("loginerr", "Login failure, Cannot get connection.");
		    		i1.setClassName(LoginActivity.this, LoginActivity.class.getName());
		    			    		
		    		// return to the login page with an error message
		    		
		    		progressBar.dismiss();
		    		startActivity(i1);
	       	    }
	            return returnvalue;
	        }
	        
	        @Override
	        protected void onPostExecute(String respond) {
	        	// the request failed and the error was already handled in doInBackground
	        	if (response == null) {
	        		return;
	        	}
	        	returnvalue = response.getStatusLine().getReasonPhrase();
	        	// A missing reason phrase becomes "", which counts as a failure instead of
	        	// throwing.
	        	returnvalue = (returnvalue == null) ? "" : returnvalue;
	        	// The reason phrase is compared, case-sensitive, not the status code: a 200 with
	        	// "OK" opens home, and a 401 with "Unauthorized" goes to the error branch.
	        	if(returnvalue.equals("OK")){
	        		// go to Home page
	            	progressBar.dismiss();

	            	// This activity is not finished, so HomeActivity's Back with CLEAR_TOP finds
	            	// it below.
	            	Intent i1 = new Intent(Intent.ACTION_VIEW);
	             	i1.setClassName(LoginActivity.this, HomeActivity.class.getName());
	             	startActivity(i1);
	             	
	        	}
	        	else
	        	{
	        		// return to the login page with an error message
	            	progressBar.dismiss();

	            	// Starts a new instance with no flags, stacked above this one.
	            	Intent i1 = new Intent(Intent.ACTION_VIEW);
	    		    i1.putExtra("loginerr", "Login failure, Please try again.");
	    		    i1.setClassName(LoginActivity.this, LoginActivity.class.getName());
	    		
	    		    startActivity(i1);
		     	 
	        	}
	     }		    	
	    }	
	      
}
