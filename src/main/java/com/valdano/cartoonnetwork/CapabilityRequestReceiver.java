/*
 * Answers every broadcast it receives by calling CustomIntentBroadcaster.broadcast with the
 * receiving context, without reading the intent.
 */
package com.valdano.cartoonnetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CapabilityRequestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CustomIntentBroadcaster.broadcast(context);
    }
}
