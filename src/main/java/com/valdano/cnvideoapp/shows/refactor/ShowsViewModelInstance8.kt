@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.refactor.GetCurrentVideo

/**
 * Token for GetCurrentVideo; erasure would drop the argument without subclassing.
 */
class ShowsViewModelInstance8: TypeReference<GetCurrentVideo>() {
}
