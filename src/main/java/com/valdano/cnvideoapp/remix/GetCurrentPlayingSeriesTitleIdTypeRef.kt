@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.GetCurrentPlayingSeriesTitleId

import org.kodein.type.TypeReference

/**
 * GetCurrentPlayingSeriesTitleId is kept readable at runtime through the generic superclass.
 */
class GetCurrentPlayingSeriesTitleIdTypeRef : TypeReference<GetCurrentPlayingSeriesTitleId>()
