/*
 * Supplies the Cast framework's options: a media notification with rewind, play/pause toggle and
 * stop-casting buttons, session reconnection turned on, and the receiver application id taken from
 * ChromecastManager.
 */
package com.valdano.cnvideoapp.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.valdano.cnvideoapp.apps.go.chromecast.ChromecastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Cast options provider
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context p_ccontext) {
        // Order matters, because the compact-view indices given to setActions below refer to
        // positions in this list.
        List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // Indices 0 and 1 put rewind and play/pause toggle in the compact notification, leaving
        // stop casting to the expanded view; rewind skips 30000 ms, which is 30 seconds.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, new int[]{0, 1})
                .setSkipStepMs(30000).build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .build();

        return new CastOptions.Builder()
                .setEnableReconnectionService(true)
                .setReceiverApplicationId(ChromecastManager.APP_ID)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
