package com.valdano.top.player.utils

import com.valdano.top.player.bridge.IDizableContainer

/**
 * Puts the views back in place of their bridge references (IDizableContainer) at each dotted path
 * of [map], then runs [done]. Over the in-process bridge a reference holds the view itself.
 */
@Suppress("UNCHECKED_CAST")
fun replaceInlineViewRef(map: MutableMap<String, Any?>, paths: List<String>, done: () -> Unit) {
    paths.forEach { path ->
        val keys = path.split(".")
        var node: MutableMap<String, Any?>? = map
        keys.dropLast(1).forEach { key -> node = node?.get(key) as? MutableMap<String, Any?> }
        val last = keys.last()
        when (val value = node?.get(last)) {
            is IDizableContainer -> node?.set(last, value.data)
            is List<*> -> node?.set(last, value.map { (it as? IDizableContainer)?.data ?: it })
        }
    }
    done()
}
