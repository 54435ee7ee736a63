@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference

/**
 * Boolean token; a retrieval needs the matching tag to pick one binding.
 */
class ShowsViewModelInstance6: TypeReference<Boolean>() {
}
