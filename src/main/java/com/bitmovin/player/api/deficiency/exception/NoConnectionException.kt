package com.bitmovin.player.api.deficiency.exception

/** Thrown by the offline API: The device has no network connection for the request. */
class NoConnectionException(message: String = "No network connection.") : Exception(message)
