package com.bitmovin.player.integration.tub.reporting

import com.bitmovin.player.integration.tub.event.TubBaseEvent

/** What the StallMonitor reports: a stall, or a stall caused by a seek, starting or ending. */
sealed class StallEvent : TubBaseEvent {
    object StallStarted : StallEvent()
    object StallEnded : StallEvent()
    object SeekStallStarted : StallEvent()
    object SeekStallEnded : StallEvent()
}
