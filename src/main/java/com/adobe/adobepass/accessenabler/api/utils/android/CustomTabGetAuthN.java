package com.adobe.adobepass.accessenabler.api.utils.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.amazon.android.Kiwi;
import com.amazon.android.activity.AmazonActivity;

/**
 * Redirect target for the browser flow. It acts on the returned URI and then always finishes.
 */
public class CustomTabGetAuthN extends AmazonActivity{

    private final String LOG_TAG = CustomTabGetAuthN.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Kiwi.onCreate(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        Kiwi.onResume(this);

        super.onResume();
        // Tells CustomTabManager.onDestroy that the flow came back through a redirect, so it does
        // not report the user as not authenticated.
        CustomTabManager.closeCCTOnBackground.set(true);
        AccessEnabler ae = AccessEnabler.getCurrentInstance();
        Intent intent = getIntent();

        String action = intent.getAction();
        String type = intent.getType();
        String data = null;

        if (intent.getData() != null) {
            data = intent.getData().toString();
        }


        Log.d(LOG_TAG, "Action: " + action);
        Log.d(LOG_TAG, "Type: " + type);
        Log.d(LOG_TAG, "Data: " + data);

        // With no current AccessEnabler the redirect is dropped, but the activity still finishes.
        if (ae != null) {

            if (data != null) {
                // This check runs before the "adobepass" prefix check, so an adobepass URI ending
                // in "logout" completes logout, not authentication.
                if (data.endsWith("logout")) {
                    Log.d(LOG_TAG, "Logout was called");
                    ae.completeLogout();
                } else if (data.startsWith("adobepass")) {
                    Log.d(LOG_TAG, "Authentication was called");
                    ae.getAuthenticationToken();
                }
            }
        }
        finish();
    }
}
