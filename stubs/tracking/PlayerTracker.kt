// Stand-in for the outside media-tracking library's PlayerTracker (package `tracking`, not in any
// registry): it names the player for the analytics that it is handed to (Mux).
package tracking

import android.content.Context

class PlayerTracker(context: Context, val playerVersion: String, val sdkVersion: String) {
    val applicationName: String = context.packageName
}
