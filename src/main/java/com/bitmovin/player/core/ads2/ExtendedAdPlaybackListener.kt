/*
 * Marker subtype of AdPlaybackListener that adds no members of its own.
 */
package com.bitmovin.player.core.ads2

internal interface ExtendedAdPlaybackListener : AdPlaybackListener
