package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.LogAnalyticsEventInteractor

import org.kodein.type.TypeReference

/**
 * Keeps LogAnalyticsEventInteractor as a runtime-visible type argument for Kodein bindings.
 */
class InteractorTypeTokenTwo : TypeReference<LogAnalyticsEventInteractor>()
