package com.valdano.cnvideoapp.data.kodein

import org.kodein.type.TypeReference

/**
 * Subclassing keeps String as a generic supertype readable at runtime.
 */
class StringTypeRef23 : TypeReference<String>()
