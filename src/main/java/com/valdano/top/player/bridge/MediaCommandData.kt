package com.valdano.top.player.bridge

/**
 * Represents the data for a command handled by the native player.
 *
 * @property command The [MediaCommand] command to be processed.
 * @property args The arguments for the given command.
 */
data class MediaCommandData(
    val command: MediaCommand,
    val args: List<Any>,
) {
    /**
     * Converts the data into a map.
     */
    fun toMap(): Map<String, Any> =
        mapOf(
            "command" to command.value,
            "args" to args
        )
}
