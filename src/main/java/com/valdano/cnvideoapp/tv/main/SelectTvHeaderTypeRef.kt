package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.SelectTvHeader

/**
 * Kodein TypeReference subclass, so the SelectTvHeader type survives erasure for injection.
 */
class SelectTvHeaderTypeRef : TypeReference<SelectTvHeader>()
