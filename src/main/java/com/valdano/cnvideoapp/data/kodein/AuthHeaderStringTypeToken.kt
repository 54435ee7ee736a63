package com.valdano.cnvideoapp.data.kodein

import org.kodein.type.TypeReference

/**
 * The subclass keeps the String type argument so the "platformType" binding can be found.
 */
class AuthHeaderStringTypeToken : TypeReference<String>()
