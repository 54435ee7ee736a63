@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import android.content.res.Resources
import org.kodein.type.TypeReference

/**
 * Subclassing keeps Resources in the super type, readable at runtime for lookups.
 */
class ResourcesTypeReference : TypeReference<Resources>()
