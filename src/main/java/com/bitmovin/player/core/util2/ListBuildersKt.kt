package com.bitmovin.player.core.util2

import androidx.media3.common.util.Consumer

/**
 * Builds a new read-only [List], allowing to add items to the build context function.
 *
 * For example:
 * ```
 * val list = buildList {
 *     add("value1")
 *     add("value2")
 * }
 * ```
 *
 * @param builderAction Function that takes a [Consumer] to add items to the underlying list
 *
 * @return Built [List] with the items added within the [builderAction]
 */
internal inline fun <T : Any> buildList(builderAction: Consumer<T>.() -> Unit): List<T> =
    kotlin.collections.buildList<T> {
        // Adding through this consumer is only valid while the builder runs; the returned list is
        // read-only. T : Any keeps nulls out.
        val listAddConsumer = Consumer<T> {
            add(it)
        }
        listAddConsumer.builderAction()
    }
