package com.bitmovin.player.api.deficiency.exception

/** Thrown by the player API: The playlist holds no source. */
class EmptyPlaylistException : IllegalArgumentException("The playlist holds no source.")
