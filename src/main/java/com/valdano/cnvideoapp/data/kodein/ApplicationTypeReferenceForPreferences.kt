@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import org.kodein.type.TypeReference

/**
 * Subclassing keeps Application as the super type's argument, readable at runtime.
 */
class ApplicationTypeReferenceForPreferences : TypeReference<Application>()
