package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.refactor.ExpandCollection

/**
 * Token for ExpandCollection; erasure would lose the argument without this subclass.
 */
class ShowsViewModelInstance13: TypeReference<ExpandCollection>() {
}
