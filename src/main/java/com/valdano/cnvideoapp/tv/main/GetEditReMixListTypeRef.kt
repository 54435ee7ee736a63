package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.GetEditReMixList

/**
 * Kodein TypeReference subclass, so the GetEditReMixList type survives erasure for injection.
 */
class GetEditReMixListTypeRef : TypeReference<GetEditReMixList>()
