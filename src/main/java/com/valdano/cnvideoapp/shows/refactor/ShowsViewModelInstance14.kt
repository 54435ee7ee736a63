@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.refactor.HandleVideoListBack

/**
 * Kodein reads HandleVideoListBack from this class's generic superclass at runtime.
 */
class ShowsViewModelInstance14: TypeReference<HandleVideoListBack>() {
}
