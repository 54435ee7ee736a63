package com.valdano.cnvideoapp.data.kodein

import android.content.res.Resources
import org.kodein.type.TypeReference

/**
 * Subclassing keeps Resources in the super type, readable at runtime for lookups.
 */
class ResourcesTypeReference : TypeReference<Resources>()
