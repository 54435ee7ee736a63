package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.GetShowById

/**
 * Kodein TypeReference subclass, so the GetShowById type survives erasure for injection.
 */
class GetShowByIdTypeRef : TypeReference<GetShowById>()
