package com.valdano.top.std.hook.events

/**
 * Represents an error that occurred during a hook event.
 *
 * @property message An optional error message.
 */
public data class HookEventError(
    override val message: String?,
) : HookError {
    /**
     * Enumeration of keys used in the error event serialization.
     */
    public enum class HookErrorEventKey(
        public val value: String,
    ) {
        MESSAGE("message"),
    }

    /**
     * Converts the hook error to a map representation.
     *
     * @return A map representation of the hook error.
     */
    override fun toMap(): Map<String, Any> {
        // A null message produces an empty map, which fromMap reads back as a null message.
        return buildMap {
            message?.let {
                put(HookErrorEventKey.MESSAGE.value, it)
            }
        }
    }

    public companion object {
        /**
         * Creates a HookEventError instance from a map representation.
         *
         * @param data The map containing hook error data.
         * @return A HookEventError instance.
         */
        public fun fromMap(data: Map<*, *>): HookEventError {
            // Never fails, because a missing or non-string message gives an error whose message is
            // null.
            return HookEventError(
                message = data[HookErrorEventKey.MESSAGE.value] as? String,
            )
        }
    }
}
