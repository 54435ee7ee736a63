package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.InterstitialStore

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the InterstitialStore type argument readable at runtime for
 * Kodein.
 */
class InterstitialTypeToken : TypeReference<InterstitialStore>()
