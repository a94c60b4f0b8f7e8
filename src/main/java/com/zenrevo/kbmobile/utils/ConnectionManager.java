/*
 * Checks connectivity through the system ConnectivityManager using a shared static context, and
 * shows a non-cancelable warning dialog when no network is active. It also writes "false" to the
 * "internet_reset" preference string, which the dialog's settings button sets to "true".
 * baseContext must be assigned before any check runs.
 */
package com.zenrevo.kbmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;

//**********************************************************
// ConnectionManager Class
//**********************************************************
public class ConnectionManager {
    // Members
    public static Context baseContext;

    public static boolean isNetworkAvailable() {
        // A null baseContext makes this throw a NullPointerException.
        ConnectivityManager conMan = (ConnectivityManager) baseContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ntwrkInfo = conMan.getActiveNetworkInfo();

        // A null NetworkInfo means there is no default network, so it counts as unavailable, just
        // like a disconnected one.
        if(ntwrkInfo != null && ntwrkInfo.isConnectedOrConnecting())
            return true;
        return false;
    }

    public static void checkNetwork(FragmentManager fragMan) {
        DialogFrag dialog = DialogFrag.newInst("No Network Connection");

        if(!isNetworkAvailable())
            dialog.show(fragMan, "warning");
    }

    // Method to set the network flag back to false
    public static void resetInternetFlag(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("internet_reset", "false");
        editor.commit();
    }
}
