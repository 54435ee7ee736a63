/*
 * Holds lists of component names to enable, disable or mark active, plus nested per-name maps for
 * controls, slates and containers. It converts them to and from a map keyed by the property names,
 * and toMap writes only the non-null fields.
 */
package com.valdano.top.player.config

data class UIComponentConfig(
    var enable: List<String>? = null,
    val disable: List<String>? = null,
    val active: List<String>? = null,
    val controls: Map<String, Map<String, Any?>>? = null,
    val slates: Map<String, Map<String, Any?>>? = null,
    val containers: Map<String, Map<String, Any?>>? = null,
) {
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            enable?.let { put("enable", it) }
            disable?.let { put("disable", it) }
            active?.let { put("active", it) }
            controls?.let { put("controls", it) }
            slates?.let { put("slates", it) }
            containers?.let { put("containers", it) }
        }
    }
    @Suppress("UNCHECKED_CAST")
    companion object {
        /**
         * The casts are unchecked because of type erasure: a list of non-strings still passes as
         * List<String> and fails only when an element is read as a String, while a value that is
         * not a List or Map becomes null.
         */
        fun fromMap(data: Map<*, *>): UIComponentConfig {
            return UIComponentConfig(
                enable = data["enable"] as? List<String>,
                disable = data["disable"] as? List<String>,
                active = data["active"] as? List<String>,
                controls = data["controls"] as? Map<String, Map<String, Any?>>,
                slates = data["slates"] as? Map<String, Map<String, Any?>>,
                containers = data["containers"] as? Map<String, Map<String, Any?>>,
            )
        }
    }
}
