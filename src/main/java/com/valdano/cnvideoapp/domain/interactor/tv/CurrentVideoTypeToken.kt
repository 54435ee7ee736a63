package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.PlaybackController

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the PlaybackController type argument readable at runtime for
 * Kodein.
 */
class CurrentVideoTypeToken : TypeReference<PlaybackController>()
