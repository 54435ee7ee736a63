package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.LogAnalyticsEventInteractor

import org.kodein.type.TypeReference

/**
 * Subclassing keeps this interactor type available at runtime despite erasure.
 */
class LogAnalyticsEventTypeRef : TypeReference<LogAnalyticsEventInteractor>()
