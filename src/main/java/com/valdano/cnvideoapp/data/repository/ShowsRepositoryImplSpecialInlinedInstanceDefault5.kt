package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.data.service.CnService
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the CnService type available for Kodein lookup.
 */
internal class ShowsRepositoryImplSpecialInlinedInstanceDefault5 : TypeReference<CnService>()
