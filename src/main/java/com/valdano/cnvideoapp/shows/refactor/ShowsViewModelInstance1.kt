package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus

/**
 * Subclassing keeps the generic argument readable at runtime for Kodein lookups.
 */
class ShowsViewModelInstance1: TypeReference<SetInAppMessageStatus>() {
}
