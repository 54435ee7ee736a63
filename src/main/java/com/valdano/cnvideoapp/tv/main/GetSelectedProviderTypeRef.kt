package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.auth.GetSelectedProvider

/**
 * Kodein TypeReference subclass keeping GetSelectedProvider's type at runtime for injection
 * lookup.
 */
class GetSelectedProviderTypeRef : TypeReference<GetSelectedProvider>()
