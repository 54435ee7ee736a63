package com.valdano.cnvideoapp.data.kodein

import android.content.res.Resources

import org.kodein.type.TypeReference

/**
 * The subclass keeps the Resources type argument, which superType then exposes for Kodein lookups.
 */
class TurnerTokenIdResourcesTypeToken : TypeReference<Resources>()
