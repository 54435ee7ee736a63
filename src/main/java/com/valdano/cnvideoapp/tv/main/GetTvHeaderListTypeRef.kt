package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.GetTvHeaderList

/**
 * Kodein TypeReference subclass, so the GetTvHeaderList generic type survives erasure for
 * injection.
 */
class GetTvHeaderListTypeRef : TypeReference<GetTvHeaderList>()
