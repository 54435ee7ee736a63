package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.GetShowById

/**
 * Same type argument as ShowsViewModelInstance12; both name GetShowById.
 */
class ShowsViewModelInstance3: TypeReference<GetShowById>() {
}
