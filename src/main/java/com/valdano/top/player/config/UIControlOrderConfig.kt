/*
 * Holds string lists for five control slots and converts them to and from an untyped map keyed by
 * the nested enum's strings; toMap writes back only the slots that are non-null.
 */
package com.valdano.top.player.config

data class UIControlOrderConfig(
    val left: List<String>? = null,
    val right: List<String>? = null,
    val center: List<String>? = null,
    val topLeft: List<String>? = null,
    val topRight: List<String>? = null,
) {
    companion object {
        /**
         * The as? cast checks only that a value is a List, not its element types, so the unchecked
         * warning is suppressed; a missing key or a value that is not a list gives null.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromMap(data: Map<*, *>): UIControlOrderConfig {
            return UIControlOrderConfig(
                left = data[UIControlOrderConfigKey.LEFT.value] as? List<String>,
                right = data[UIControlOrderConfigKey.RIGHT.value] as? List<String>,
                center = data[UIControlOrderConfigKey.CENTER.value] as? List<String>,
                topLeft = data[UIControlOrderConfigKey.TOP_LEFT.value] as? List<String>,
                topRight = data[UIControlOrderConfigKey.TOP_RIGHT.value] as? List<String>
            )
        }
    }

    enum class UIControlOrderConfigKey(val value: String) {
        LEFT("left"),
        RIGHT("right"),
        CENTER("center"),
        TOP_LEFT("topLeft"),
        TOP_RIGHT("topRight")
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        // Each list is copied into a new list
        left?.let {
            // An empty list is still written, so left = emptyList() yields a "left" entry while
            // left = null yields none.
            map[UIControlOrderConfigKey.LEFT.value] = it.map { item -> item }
        }

        right?.let {
            map[UIControlOrderConfigKey.RIGHT.value] = it.map { item -> item }
        }

        center?.let {
            map[UIControlOrderConfigKey.CENTER.value] = it.map { item -> item }
        }

        topLeft?.let {
            map[UIControlOrderConfigKey.TOP_LEFT.value] = it.map { item -> item }
        }

        topRight?.let {
            map[UIControlOrderConfigKey.TOP_RIGHT.value] = it.map { item -> item }
        }

        return map
    }
}
