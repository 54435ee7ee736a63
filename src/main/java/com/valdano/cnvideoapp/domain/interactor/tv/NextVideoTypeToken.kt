@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.PlaybackController

import org.kodein.type.TypeReference

/**
 * Captures PlaybackController, as CurrentVideoTypeToken does, so Kodein can read it at runtime.
 */
class NextVideoTypeToken : TypeReference<PlaybackController>()
