/*
 * Defines the three events an offline content manager can emit. Error and Warning carry typed
 * offline codes through ErrorEvent and WarningEvent, and Info carries only a text.
 */
package com.bitmovin.player.api.event

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.WarningEvent

/** Events an offline content manager emits. */
sealed class OfflineEvent : Event() {
    /**
     * As a data class, it compares equal on code, message and data alone; the timestamp inherited
     * from Event is left out.
     */
    data class Error(
        override val code: OfflineErrorCode,
        override val message: String,
        override val data: Any? = null,
    ) : OfflineEvent(), ErrorEvent

    data class Warning(override val code: OfflineWarningCode, override val message: String) :
        OfflineEvent(), WarningEvent

    data class Info(val message: String) : OfflineEvent()
}
