@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.refactor.GetCurrentShow

/**
 * Subclass captures GetCurrentShow as a full type for Kodein retrieval.
 */
class ShowsViewModelInstance16: TypeReference<GetCurrentShow>() {
}
