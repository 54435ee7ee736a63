package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay

/**
 * Kodein TypeReference subclass, so the SetStateBasedPlay type survives erasure for injection.
 */
class SetStateBasedPlayTypeRef : TypeReference<SetStateBasedPlay>()
