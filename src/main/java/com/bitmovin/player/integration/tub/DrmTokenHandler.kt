package com.bitmovin.player.integration.tub

import com.bitmovin.player.integration.tub.util.ParsedDRMKeyData
import java.util.concurrent.Future

/** Set by the client: yields the token that TubPreprocessHttpRequestCallback puts on a DRM licence request. */
fun interface DrmTokenHandler {
    fun refreshDrmToken(request: TubDrmRequest, keyData: ParsedDRMKeyData?): Future<String>?
}
