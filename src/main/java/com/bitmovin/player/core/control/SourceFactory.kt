package com.bitmovin.player.core.control

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.events.SourceEventEmitter2

/**
 * Makes the player's source for a source config (Player.load(SourceConfig) wraps its config with
 * it): a new source with its own event emitter on the main looper.
 */
internal object SourceFactory {
    fun create(config: SourceConfig): SourceItem {
        val eventEmitter = SourceEventEmitter2(Handler(Looper.getMainLooper()))
        return DefaultSourceItem(config, eventEmitter).also { eventEmitter.setSource(it) }
    }
}
