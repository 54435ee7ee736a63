package com.valdano.top.std.hook.events

import com.valdano.top.std.hook.HookCodable
import com.valdano.top.std.hook.HookEventType
import com.valdano.top.std.hook.HookHandlerType

/**
 * Represents an event associated with a hook in the application.
 *
 * @property eventType The type of event being dispatched.
 * @property hook The hook associated with the event.
 * @property handlerId The ID of the handler processing the event.
 * @property hookHandlerType The type of handler, if applicable.
 * @property data Optional data associated with the event.
 * @property result The result of the event, if available.
 * @property error An error associated with the event, if applicable.
 */
public data class HookEvent(
    val eventType: HookEventType,
    val hook: String,
    val handlerId: String,
    val hookHandlerType: HookHandlerType?,
    val data: HookEventResult?,
    val result: HookEventResult?,
    val error: HookError?,
) : HookCodable {
    /**
     * Enumeration of keys used in the hook event serialization.
     */
    public enum class HookEventKey(
        public val value: String,
    ) {
        /**
         * These wire key names are shared by toMap and fromMap, so changing one breaks decoding of
         * events sent from the other side of the bridge.
         */
        EVENT_TYPE("type"),
        HOOK("hook"),
        HANDLER_ID("handlerId"),
        HOOK_HANDLER_TYPE("handlerType"),
        DATA("data"),
        RESULT("result"),
        ERROR("error"),
    }

    /**
     * Converts the hook event to a map representation.
     *
     * @return A map representation of the hook event.
     */
    override fun toMap(): Map<String, Any> {
        // Null optional fields are left out rather than stored, which keeps every map value
        // non-null.
        return buildMap {
            put(HookEventKey.EVENT_TYPE.value, eventType.value)
            put(HookEventKey.HOOK.value, hook)
            put(HookEventKey.HANDLER_ID.value, handlerId)
            hookHandlerType?.let {
                put(HookEventKey.HOOK_HANDLER_TYPE.value, it.value)
            }
            data?.let {
                put(HookEventKey.DATA.value, it.toMap())
            }
            result?.let {
                put(HookEventKey.RESULT.value, it.toMap())
            }
            error?.let {
                put(HookEventKey.ERROR.value, it.toMap())
            }
        }
    }

    public companion object {
        /**
         * Creates a HookEvent instance from a map representation.
         *
         * @param data The map containing hook event data.
         * @param resultParser The parser for converting event results.
         * @return A HookEvent instance, or null if required fields are missing.
         */
        public fun fromMap(
            data: Map<*, *>,
            resultParser: HookEventResultParser,
        ): HookEvent? {
            // Each "?: return null" exits fromMap itself, so an unrecognised type or a missing or
            // non-string hook or handlerId yields null. Absent data, result and error maps reach
            // their parsers as empty maps. Because HookEventError.fromMap always returns an
            // instance, a parsed event always has a non-null error.
            return HookEvent(
                eventType = HookEventType.findByValue(
                    (data[HookEventKey.EVENT_TYPE.value] as? String) ?: "",
                ) ?: return null,
                hook = data[HookEventKey.HOOK.value] as? String ?: return null,
                handlerId = data[HookEventKey.HANDLER_ID.value] as? String ?: return null,
                hookHandlerType = HookHandlerType.findByValue(
                    (data[HookEventKey.HOOK_HANDLER_TYPE.value] as? String) ?: "",
                ),
                data = resultParser.fromMap((data[HookEventKey.DATA.value] as? Map<*, *>) ?: emptyMap()),
                result = resultParser.fromMap((data[HookEventKey.RESULT.value] as? Map<*, *>) ?: emptyMap()),
                error = HookEventError.fromMap((data[HookEventKey.ERROR.value] as? Map<*, *>) ?: emptyMap()),
            )
        }
    }
}
