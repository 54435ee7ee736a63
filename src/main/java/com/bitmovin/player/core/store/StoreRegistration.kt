/*
 * Map key pairing a state class with an optional name. Data-class equality lets an equal pair find
 * the same entry.
 */
package com.bitmovin.player.core.store

import kotlin.reflect.KClass

@PublishedApi
internal data class StoreRegistration(val stateClass: KClass<*>, val storeId: String?)
