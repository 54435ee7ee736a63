package com.bitmovin.player.core.playlist

import com.bitmovin.player.api.playlist.PlaylistApi

/** The player's playlist as the player holds it. */
internal interface InternalPlaylist : PlaylistApi
