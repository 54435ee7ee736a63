package com.valdano.top.player.events

import com.valdano.top.player.cues.Cue

/** An event result that carries a cue (CueActivatedResult, CueProcessedResult). */
interface CueDataEventResult {
    val cue: Cue
}
