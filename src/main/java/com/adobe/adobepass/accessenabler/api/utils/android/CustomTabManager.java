package com.adobe.adobepass.accessenabler.api.utils.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import com.adobe.adobepass.accessenabler.api.profile.UserProfileService;
import com.amazon.android.Kiwi;
import com.amazon.android.activity.AmazonActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Launches the authentication URL in a Custom Tab once. If it is destroyed without a redirect, it
 * reports the user as not authenticated.
 */
public class CustomTabManager extends AmazonActivity {

    private final String LOG_TAG =  "CustomTabManager";

    /**
     * Set when the authentication flow came back through a redirect; otherwise destroying this
     * activity reports the user as not authenticated.
     */
    public static AtomicBoolean closeCCTOnBackground = new AtomicBoolean(false);

    static final  String KEY_CANCEL_INTENT =
            "cancelIntent";
    static final  String KEY_COMPLETE_INTENT =
            "completeIntent";
    static final  String KEY_AUTH_REQUEST =
            "authRequest";
    static final  String KEY_AUTHORIZATION_STARTED =
            "authStarted";


    /**
     * Whether the authorization request still has to be launched.
     */
    AtomicBoolean authInProgress;

    /**
     * An {@link CustomTabsIntent} that is used to launch the Custom Tabs.
     */

    CustomTabsIntent customTabsIntent;

    /**
     * An {@link CustomTabsIntent.Builder} that is used to create the {@link CustomTabsIntent}.
     */

    CustomTabsIntent.Builder intentBuilder;

    /**
     * The authorization request URL that this activity should launch.
     */
    String mAuthNUrl;

    /**
     * Restores the launch state and prepares the Custom Tabs intent.
     *  The URL is launched later in onResume.
     * @param state the saved instance state or the intent extras
     */
    private void extractState(Bundle state) {
        if(state == null){
            Log.d(LOG_TAG,"No stored state - unable to handle response");
            finish();
            return;
        }else {
            // If the key is absent this reads false, so onResume finishes without launching
            // anything.
            authInProgress = new AtomicBoolean(state.getBoolean(KEY_AUTHORIZATION_STARTED));
        }
        mAuthNUrl = state.getString(KEY_AUTH_REQUEST);
        Log.d(LOG_TAG, "received URL : " + mAuthNUrl);

        intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.enableUrlBarHiding();
        customTabsIntent = intentBuilder.build();
        // NO_HISTORY keeps the tab out of the back stack once it is left.
        customTabsIntent.intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.d(LOG_TAG, "URL launched");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Kiwi.onCreate(this, true);
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, " Activity was created");
        // A first creation reads the intent extras, and a recreation reads the saved state.
        if(savedInstanceState == null){
            extractState(getIntent().getExtras());
        }else {
            extractState(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        Kiwi.onDestroy(this);
        super.onDestroy();
        // If it got there without the complete or cancel being called then the back button was pressed
        if (!closeCCTOnBackground.getAndSet(false)) {
            UserProfileService.getInstance().handleAuthenticationResult(
                    0,
                    "User Not Authenticated Error",
                    null,
                    false);
        }
    }
    @Override
    public void onResume() {
        Kiwi.onResume(this);
        super.onResume();
        Log.d(LOG_TAG, "onResume");
        // compareAndSet makes the launch happen at most once. When the user comes back from the
        // tab the flag is already false, so the activity finishes. If the URL is null, the flag is
        // used up, nothing is launched and the activity stays open.
        if(authInProgress.compareAndSet(true, false)) {
            if (mAuthNUrl != null) customTabsIntent.launchUrl(this, Uri.parse(mAuthNUrl));
        } else {
            finish();
        }
    }
}
