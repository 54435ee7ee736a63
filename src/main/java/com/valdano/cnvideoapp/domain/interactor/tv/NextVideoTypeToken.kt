package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.PlaybackController

import org.kodein.type.TypeReference

/**
 * Captures PlaybackController, as CurrentVideoTypeToken does, so Kodein can read it at runtime.
 */
class NextVideoTypeToken : TypeReference<PlaybackController>()
