package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.TvSentAnalytics

/**
 * Kodein TypeReference subclass, so the TvSentAnalytics type survives erasure for injection.
 */
class TvSentAnalyticsTypeRef : TypeReference<TvSentAnalytics>()
