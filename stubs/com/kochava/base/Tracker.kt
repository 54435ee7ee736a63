// Stands in for the Kochava tracker SDK (com.kochava.base.Tracker, not served by a registry): a plain
// stand-in that keeps the configured app GUID and the events sent to it, and sends nothing anywhere.
package com.kochava.base

import android.content.Context

object Tracker {
    /** The configuration given to [configure]; null until then. */
    @JvmStatic var configuration: Configuration? = null
        private set
    /** Events handed to [sendEvent] after [configure], in order. */
    @JvmStatic val sentEvents = mutableListOf<Event>()

    @JvmStatic fun configure(configuration: Configuration) {
        this.configuration = configuration
    }

    /** Events sent before [configure] are dropped, as the SDK does. */
    @JvmStatic fun sendEvent(event: Event) {
        if (configuration != null) sentEvents.add(event)
    }

    class Configuration(val context: Context) {
        var appGuid: String? = null
            private set

        fun setAppGuid(appGuid: String): Configuration = apply { this.appGuid = appGuid }
    }

    class Event(val eventName: String) {
        val custom = linkedMapOf<String, Any?>()

        fun addCustom(key: String, value: String?): Event = apply { custom[key] = value }
        fun addCustom(key: String, value: Boolean): Event = apply { custom[key] = value }
    }
}
