package com.valdano.cnvideoapp.tv

import android.content.Context
import android.content.Intent
import com.valdano.cnvideoapp.tv.startup.StartupActivity

/**
 * Fire TV catalog integration: tells the Fire TV launcher what this app can play and whether the
 * user is signed in. Written from its caller (StartupActivity on platform "firetv").
 */
object CatalogIntegrationController {
    private const val ACTION_CAPABILITIES = "com.amazon.device.CAPABILITIES"
    private const val LAUNCHER_PACKAGE = "com.amazon.tv.launcher"

    fun broadcastCapabilities(context: Context, isSignedIn: Boolean) {
        val intent = Intent(ACTION_CAPABILITIES)
            .setPackage(LAUNCHER_PACKAGE)
            .putExtra("amazon.intent.extra.PLAY_INTENT_ACTION", Intent.ACTION_VIEW)
            .putExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE", context.packageName)
            .putExtra("amazon.intent.extra.PLAY_INTENT_CLASS", StartupActivity::class.java.name)
            .putExtra("amazon.intent.extra.PLAY_INTENT_FLAGS", Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("amazon.intent.extra.SIGNED_IN", isSignedIn)
        context.sendBroadcast(intent)
    }
}
