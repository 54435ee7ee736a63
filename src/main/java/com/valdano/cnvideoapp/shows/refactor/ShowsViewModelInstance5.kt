package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows

/**
 * Type token for GetLikedShows; the subclass preserves the argument past erasure.
 */
class ShowsViewModelInstance5: TypeReference<GetLikedShows>() {
}
