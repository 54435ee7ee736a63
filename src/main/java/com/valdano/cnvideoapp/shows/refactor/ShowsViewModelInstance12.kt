package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.GetShowById

/**
 * Same type argument as ShowsViewModelInstance3, so both tokens describe one type.
 */
class ShowsViewModelInstance12: TypeReference<GetShowById>() {
}
