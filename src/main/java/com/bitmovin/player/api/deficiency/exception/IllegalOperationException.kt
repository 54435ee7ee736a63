package com.bitmovin.player.api.deficiency.exception

/** Thrown by the offline API: The operation is not allowed in the current state. */
class IllegalOperationException(message: String) : IllegalStateException(message)
