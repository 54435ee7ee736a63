package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.service.CnService
import org.kodein.type.TypeReference

/**
 * Subclassing keeps CnService as a generic supertype readable at runtime.
 */
class CnServiceTypeRef : TypeReference<CnService>()
