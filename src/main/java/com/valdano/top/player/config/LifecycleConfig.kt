/*
 * Holds player lifecycle settings and converts them to and from a plain key-value map, writing
 * only the fields that are not null. Lifecycle actions travel as their value strings and are
 * resolved back through PlayerLifecycleAction.findByValue, while enabled is set by the secondary
 * constructors rather than the primary one.
 */
package com.valdano.top.player.config

import com.valdano.top.player.lifecycle.PlayerLifecycleAction

data class LifecycleConfig(
    val persistence: Boolean? = null,
    val focusLost: PlayerLifecycleAction? = null,
    val background: PlayerLifecycleAction? = null
) {

    // Kept outside the primary constructor, so it is not part of equals/hashCode/copy
    var enabled: Boolean? = null

    @Suppress("unused")
    constructor(disabled: Boolean) : this() {
        // The flag is inverted, so passing true leaves enabled false.
        this.enabled = !disabled
    }

    /**
     * fromMap reaches this constructor through its named enabled argument, which sets all four
     * fields in one call.
     */
    private constructor(
        enabled: Boolean?,
        persistence: Boolean?,
        focusLost: PlayerLifecycleAction?,
        background: PlayerLifecycleAction?
    ) : this(persistence, focusLost, background) {
        this.enabled = enabled
    }

    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            enabled?.let { this["enabled"] = it }
            persistence?.let { this["persistence"] = it }
            focusLost?.let { this["focusLost"] = it.value }
            background?.let { this["background"] = it.value }
        }
    }

    companion object {
        @Suppress("unused")
        fun fromMap(data: Map<*, *>?): LifecycleConfig? {
            if (data == null) return null
            // A missing or wrongly typed value becomes null, because each as? cast yields null
            // when the type does not match.
            return LifecycleConfig(
                enabled = (data["enabled"] as? Boolean),
                persistence = (data["persistence"] as? Boolean),
                focusLost = (data["focusLost"] as? String)?.let { PlayerLifecycleAction.findByValue(it) },
                background = (data["background"] as? String)?.let { PlayerLifecycleAction.findByValue(it) }
            )
        }
    }
}
