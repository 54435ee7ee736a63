/*
 * Builds the Cast framework configuration: a media notification with rewind, play/pause and
 * stop-casting buttons, wrapped in media options and combined with the receiver app ID and session
 * reconnection. No extra session providers are added. The companion flag decides, by device
 * manufacturer, whether casting is offered.
 */
package com.valdano.cnvideoapp.generic.chromecast

import android.content.Context
import android.os.Build

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.valdano.cnvideoapp.R

class CastOptionsProvider : OptionsProvider {

        override fun getCastOptions(context: Context): CastOptions {

            val buttonActions: MutableList<String> = ArrayList()
            buttonActions.add(MediaIntentReceiver.ACTION_REWIND)
            buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK)
            buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING)

            // The index array puts actions 0 and 1 (rewind and play/pause) in the compact
            // notification. The skip step makes rewind jump 30000 ms, that is 30 seconds.
            val notificationOptions: NotificationOptions = NotificationOptions.Builder()
                    .setActions(buttonActions, intArrayOf(0, 1))
                    .setSkipStepMs(30000)
                    .build()

            val mediaOptions: CastMediaOptions = CastMediaOptions.Builder()
                    .setNotificationOptions(notificationOptions)
                    .build()

            return CastOptions.Builder()
                    .setEnableReconnectionService(true)
                    .setReceiverApplicationId(context.getString(R.string.chromecast_app_id))
                    .setCastMediaOptions(mediaOptions)
                    .build()
        }


        override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
            return null
        }

        /**
         * The flag is computed once when the class loads, and lowercasing makes any spelling such
         * as AMAZON match. Because it is a var, it can be changed at run time.
         */
        companion object {
            // Casting is turned off on Amazon devices
            var IS_CASTING_ENABLED = Build.MANUFACTURER.lowercase() != "amazon"
        }

}
