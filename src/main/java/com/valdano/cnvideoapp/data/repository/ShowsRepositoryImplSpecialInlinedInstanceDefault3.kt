@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the ConfigRepository type available for Kodein lookup.
 */
internal class ShowsRepositoryImplSpecialInlinedInstanceDefault3 : TypeReference<ConfigRepository>()
