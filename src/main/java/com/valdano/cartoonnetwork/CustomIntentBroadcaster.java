package com.valdano.cartoonnetwork;

import android.content.Context;
import android.content.Intent;

/**
 * Answers a capability request: broadcasts the app's current sign-in state (set by the main
 * activity before each broadcast) to whoever listens for this package's capability intent.
 */
public class CustomIntentBroadcaster {
    public static final String ACTION_CAPABILITIES = ".CAPABILITIES";
    public static final String EXTRA_USER_SIGNED_IN = "userSignedIn";

    public static void broadcast(Context context) {
        Intent intent = new Intent(context.getPackageName() + ACTION_CAPABILITIES);
        intent.putExtra(EXTRA_USER_SIGNED_IN, CartoonNetworkActivity.s_bUserSignedIn);
        context.sendBroadcast(intent);
    }
}
