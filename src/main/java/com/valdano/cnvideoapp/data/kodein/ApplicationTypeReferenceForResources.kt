@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import org.kodein.type.TypeReference

/**
 * Subclassing keeps Application in the super type, so it survives erasure.
 */
class ApplicationTypeReferenceForResources : TypeReference<Application>()
