package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics

/**
 * Type token for SentAnalytics, read through the generic superclass by Kodein.
 */
class ShowsViewModelInstance2: TypeReference<SentAnalytics>() {
}
