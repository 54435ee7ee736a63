/*
 * Holds the Mux analytics settings and converts them to and from a plain map. The captions and
 * picture-in-picture flags are kept as top-level fields but stored inside the metadata map.
 * fromMap lifts them out of it, and toMap hands them back to MuxMetadata.toMap.
 */
package com.valdano.top.player.config

data class MuxConfig(
    val environmentKey: String,
    internal val playerName: String? = null,
    internal val playerVersion: String? = null,
    val viewerUserId: String? = null,
    val experimentName: String? = null,
    val metadata: MuxMetadata? = null,
    val playerCaptionsEnabled: Boolean? = null,
    val playerPipEnabled: Boolean? = null,
    var enabled: Boolean? = true) {

    /**
     * Takes enabled as its first argument. It then delegates to the primary constructor without
     * it, which sets enabled to true first.
     */
    constructor(
        enabled: Boolean?,
        environmentKey: String,
        playerName: String?,
        playerVersion: String?,
        viewerUserId: String?,
        experimentName: String?,
        metadata: MuxMetadata?,
        playerCaptionsEnabled: Boolean?,
        playerPipEnabled: Boolean?
    ) : this(
        environmentKey, playerName, playerVersion, viewerUserId,
        experimentName, metadata, playerCaptionsEnabled, playerPipEnabled
    ) {
        // Replaces that default, so passing null here leaves enabled null rather than true.
        this.enabled = enabled
    }

    companion object {

        fun fromMap(data: Map<*, *>): MuxConfig {

            // A missing or non-boolean value yields null. Passed positionally below, it replaces
            // the constructor's true default, and toMap then leaves the key out.
            val enabled = data["enabled"] as? Boolean
            // A missing or non-string key falls back to an empty string instead of failing.
            val environmentKey = data["environmentKey"] as? String ?: ""
            val playerName = data["playerName"] as? String
            val playerVersion = data["playerVersion"] as? String
            val viewerUserId = data["viewerUserId"] as? String
            val experimentName = data["experimentName"] as? String
            val muxMetadata = (data["metadata"] as? Map<*, *>)?.let { MuxMetadata.fromMap(it) }
            // Both flags are read from inside the metadata map, not from the top level. If
            // metadata is absent they stay null.
            val playerCaptionsEnabled = (data["metadata"] as? MutableMap<*,*>)?.get("playerCaptionsEnabled") as? Boolean
            val playerPipEnabled = (data["metadata"] as? MutableMap<*,*>)?.get("playerPipEnabled") as? Boolean

            return MuxConfig(
                environmentKey, playerName, playerVersion,
                viewerUserId, experimentName, muxMetadata,
                playerCaptionsEnabled,
                playerPipEnabled,
                enabled
            )
        }
    }

    fun toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        enabled?.let { map["enabled"] = it }
        environmentKey.let { map["environmentKey"] = it }
        // Unlike the other optional fields, these two keys are always written, holding null when
        // unset.
        map["playerName"] = playerName
        map["playerVersion"] = playerVersion
        viewerUserId?.let { map["viewerUserId"] = it }
        experimentName?.let { map["experimentName"] = it }
        // The flags go back into the metadata map, mirroring fromMap. With no metadata they are
        // not written at all.
        metadata?.let { map["metadata"] = it.toMap(playerCaptionsEnabled, playerPipEnabled) }
        return map
    }
}
