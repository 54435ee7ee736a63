package com.bitmovin.player.integration.velnodex

import com.bitmovin.player.api.advertising.Ad as PlayerAd
import com.velnodex.admanagement.AdBreak2

/**
 * A break of the Velnodex session as the player reports it (PlayerEvent.AdBreakStarted); written
 * from its callers: Tub builds one per non-empty SDK break with the break's start on the
 * player's timeline and its own active-break handler; the Mux, ComScore and OM adapters read its
 * id and position.
 */
class AdBreak(
    val velnodexAdBreak: AdBreak2,
    private val mediaBaseTime: Double,
    private val onActiveAdBreakChanged: (AdBreak?) -> Unit,
) : com.bitmovin.player.api.advertising.AdBreak {
    override val id: String get() = velnodexAdBreak.identifier ?: ""

    /** The SDK names the position as a lower-case word ("preroll", "midroll", "postroll"). */
    internal val position: AdBreakPosition
        get() = AdBreakPosition.values().firstOrNull { it.value == velnodexAdBreak.position?.lowercase() } ?: AdBreakPosition.UNKNOWN

    override val scheduleTime: Double get() = mediaBaseTime

    /** The break's adverts as player ads, in the order Tub converts them. */
    override val ads: MutableList<PlayerAd> = mutableListOf()

    override val replaceContentDuration: Double? get() = null
}
