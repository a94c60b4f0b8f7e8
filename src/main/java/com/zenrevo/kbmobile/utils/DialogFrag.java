/*
 * Builds a warning dialog that either sends the user to the system Wi-Fi settings or moves the
 * app's task to the background and finishes the activity. newInst stores a title in the arguments
 * and makes the fragment non-cancelable, so the user must press one of the two buttons. Before
 * opening the settings screen, it writes "internet_reset" as "true" into the preferences loaded in
 * onCreateDialog.
 */
package com.zenrevo.kbmobile.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

//**********************************************************
// DialogFrag Class
//**********************************************************
public class DialogFrag extends DialogFragment {
    // Members
    AlertDialog.Builder builder;
    SharedPreferences prefs;

    public void onAttach() {
        prefs = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static DialogFrag newInst(String title) {
        DialogFrag frag = new DialogFrag();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        frag.setCancelable(false);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        // setInternetFlag uses prefs, so prefs must be assigned before either button can be
        // pressed.
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Warning, Network Cannot Be Found")
                .setPositiveButton("Enable Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        setInternetFlag();  // Mark that the user went to enable the network
                        // commit() writes synchronously, so the flag is stored before the settings
                        // activity takes over.
                        Intent in = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                        startActivity(in);
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Sends the whole task to the background, then finishes only the hosting
                        // activity.
                        getActivity().moveTaskToBack(true);
                        getActivity().finish();
                    }
                });
        return builder.create();
    }

    // Method to set the internet flag to true
    public void setInternetFlag() {
        // Relies on prefs from onCreateDialog. Called before the dialog is created, prefs is still
        // null.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("internet_reset", "true");
        editor.commit();
    }
}
