/*
 * Helpers for source-level objects: a fresh base URL exclusion list on each call, and a source
 * event emitter wired to the player's emitter.
 */
package com.bitmovin.player.core.di

import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.player.core.events.DefaultSourceEventEmitter
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.events.SourceEventEmitter

abstract class SourceFactory {
    companion object {
        fun createBaseUrlExclusionList(): BaseUrlExclusionList {
            return BaseUrlExclusionList()
        }

        fun createSourceEmitter(
            sourceEventEmitter: DefaultSourceEventEmitter,
            playerEventEmitter: EventEmitter,
        ): SourceEventEmitter {
            // The passed emitter is changed in place and returned as the same instance.
            sourceEventEmitter.setPlayerEventEmitter(playerEventEmitter)
            return sourceEventEmitter
        }
    }
}
