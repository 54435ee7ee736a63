@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.refactor.SetCurrentShow

/**
 * Type token for SetCurrentShow; the subclass preserves the type argument past erasure.
 */
class ShowsViewModelInstance10: TypeReference<SetCurrentShow>() {
}
