package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.SentAnalytics

import org.kodein.type.TypeReference

/**
 * The concrete subclass keeps SentAnalytics readable at runtime for Kodein lookup.
 */
class SentAnalyticsTypeRef : TypeReference<SentAnalytics>()
