package com.valdano.cnvideoapp.remix

import org.kodein.type.TypeReference

/**
 * The subclass fixes Boolean as the superclass type argument, so Kodein can read it despite
 * erasure.
 */
class BooleanTypeRef : TypeReference<Boolean>()
