package com.valdano.cnvideoapp.shows.refactor

import com.github.salomonbrys.kodein.TypeReference

/**
 * Boolean token; a retrieval needs the matching tag to pick one binding.
 */
class ShowsViewModelInstance6: TypeReference<Boolean>() {
}
