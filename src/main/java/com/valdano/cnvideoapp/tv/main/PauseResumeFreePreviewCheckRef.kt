package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.auth.PauseResumeFreePreviewCheck

/**
 * Keeps the full generic type so Kodein can look up this binding.
 */
class PauseResumeFreePreviewCheckRef : TypeReference<PauseResumeFreePreviewCheck>()
