@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.PlaybackController

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the PlaybackController type argument readable at runtime for
 * Kodein.
 */
class CurrentVideoTypeToken : TypeReference<PlaybackController>()
