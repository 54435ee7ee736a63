package com.valdano.cnvideoapp.data.kodein

import android.app.Application

import org.kodein.type.TypeReference

/**
 * The subclass keeps the Application type argument, which superType then exposes for lookups.
 */
class PlatformApplicationTypeToken : TypeReference<Application>()
