package com.valdano.cnvideoapp.data.kodein

import org.kodein.type.TypeReference

/**
 * Subclassing keeps Boolean as a generic supertype readable at runtime.
 */
class BooleanTypeRef : TypeReference<Boolean>()
