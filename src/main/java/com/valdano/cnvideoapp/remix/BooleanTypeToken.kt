package com.valdano.cnvideoapp.remix

import org.kodein.type.TypeReference

/**
 * Subclassing keeps the Boolean type argument readable at runtime for Kodein.
 */
class BooleanTypeToken : TypeReference<Boolean>()
