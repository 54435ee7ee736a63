package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.AdBuffet
import com.bitmovin.vastclient.internal.AdBundle
import com.bitmovin.vastclient.internal.deficiency.VastError
import kotlin.time.Duration
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The AdBuffet of a VastResponse (VastClientImpl): the next ad that resolves from the ads without
 * a sequence; a failing ad has its errors reported through errorCallback and the next one is tried.
 */
internal class VastResponseBuilder(
    private val adSource: AdSource2,
    private val errorCallback: suspend (VastError, List<String>) -> Unit,
    private val timeout: Duration,
) : AdBuffet {
    override suspend fun next(): AdBundle? = withTimeoutOrNull(timeout) {
        var bundle: AdBundle? = null
        while (bundle == null) {
            when (val result = adSource.next() ?: break) {
                is VastResult.Success -> bundle = result.toBundle()
                is VastResult.Failure -> errorCallback(result.error, result.collectErrors())
            }
        }
        bundle
    }
}
