/*
 * Holds the mutable playback state of one ad item: which of its sources is current, its load
 * status, whether it is playing, and its skip and fullscreen flags. Changes to state and isPlaying
 * are pushed at once, on the calling thread, to the registered listeners, but only when the value
 * actually changes. Error events reaching errorListener are fanned out to every listener added
 * with addErrorListener. The ad's position is parsed from the item and recomputed only when a
 * different content duration is passed in.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.advertising.AdBreak as AdBreakDefinition
import com.bitmovin.player.core.util.equalsNullable
import java.util.concurrent.CopyOnWriteArraySet

internal class AdItemState(
    val adItem: AdItem,
    val adHandler: AdBreakSource,
) {
    /**
     * Read live from adItem.sources, so it follows the item rather than a snapshot.
     */
    val sourceCount: Int
        get() = adItem.sources.size

    var sourceIndex: Int = 0
        private set

    /**
     * Equal assignments return early, so listeners see each transition once.
     */
    var state: AdItemState2 = AdItemState2.NOT_LOADED
        set(value) {
            if (field == value) return
            field = value
            statusListeners.forEach { it.onStatusChanged(this, value) }
        }

    var isPlaying = false
        set(value) {
            if (field == value) return
            field = value
            vmapStatusListeners.forEach { it.onPlayingChanged(this, value) }
        }

    var isSkipRequested: Boolean = false

    var fullscreen: Boolean = false

    /**
     * Parsed with no duration, so "post" and non-zero percentages give null until resolvePosition
     * supplies one.
     */
    private var resolvedPosition: Double? = AdPositionParser.parsePosition(adItem, null)

    var lastPosition: Double? = null
        private set

    /**
     * Copy-on-write sets let a listener remove itself during a callback, as AdStatusFlow does when
     * its producer closes.
     */
    private val statusListeners: MutableSet<AdBreakStatusListener> = CopyOnWriteArraySet()
    private val vmapStatusListeners: MutableSet<VmapStatusListener> = CopyOnWriteArraySet()
    private val errorListeners: MutableSet<EventListener<PlayerEvent.Error>> = hashSetOf()

    val errorListener = EventListener<PlayerEvent.Error> { event ->
        errorListeners.forEach { it.onEvent(event) }
    }

    var player: AdBreakDefinition? = null

    var adConfig: AdConfig? = null

    var ad: Ad? = null

    var sourceConfig: SourceConfig? = null

    /**
     * With 3 sources the index goes 0 to 1 to 2, then returns false and stays at 2; with 0 sources
     * the limit is -1, so it returns false at once.
     */
    fun advanceSource(): Boolean {
        if (sourceIndex < sourceCount - 1) {
            sourceIndex++
            return true
        }

        return false
    }

    fun clearSkipRequested() {
        isSkipRequested = false
    }

    fun stopPlaying() {
        isPlaying = false
    }

    fun removeStatusListener(statusListener: AdBreakStatusListener) {
        statusListeners.remove(statusListener)
    }

    fun removeVmapStatusListener(vmapStatusListener: VmapStatusListener) {
        vmapStatusListeners.remove(vmapStatusListener)
    }

    fun addStatusListener(statusListener: AdBreakStatusListener) {
        statusListeners.add(statusListener)
    }

    fun addVmapStatusListener(vmapStatusListener: VmapStatusListener) {
        vmapStatusListeners.add(vmapStatusListener)
    }

    fun addErrorListener(adErrorListener: EventListener<PlayerEvent.Error>) {
        errorListeners.add(adErrorListener)
    }

    fun clearErrorListeners() {
        errorListeners.clear()
    }

    /**
     * lastPosition starts as null, so a first call with null returns the constructor's result
     * without parsing again.
     */
    fun resolvePosition(position: Double?): Double? {
        if (!lastPosition.equalsNullable(position)) {
            lastPosition = position
            resolvedPosition = AdPositionParser.parsePosition(adItem, position)
        }

        return resolvedPosition
    }

    /**
     * Falls back to 0.0 when the item's position string cannot be parsed.
     */
    fun resolvePositionSeconds(position: Double): Double {
        return resolvePosition(position) ?: 0.0
    }

    /**
     * True only when a container is present exactly when fullscreen is set.
     */
    fun matchesFullscreenState(viewGroup: ViewGroup?): Boolean {
        return when (fullscreen) {
            true -> viewGroup != null
            false -> viewGroup == null
        }
    }
}
