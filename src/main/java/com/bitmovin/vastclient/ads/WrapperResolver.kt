/*
 * Resolves a wrapper by loading the VAST document at its ad tag URI and returning the ads kept
 * under the wrapper's multiple-ads setting. It refuses to load when the chain already followed has
 * reached the limit or when its innermost wrapper forbids further wrappers. An empty selection and
 * a load failure map to different wrapper errors.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.deficiency.VastError
import com.bitmovin.vastclient.internal.model.Ad
import com.bitmovin.vastclient.internal.model.Wrapper
import com.bitmovin.vastclient.internal.util.Err
import com.bitmovin.vastclient.internal.util.Ok
import com.bitmovin.vastclient.internal.util.Result

internal class WrapperResolver(
    private val loadingParser: VastLoadingParser,
) : VastWrapperResolver {
    override suspend fun resolveWrappers(
        wrapper: Wrapper,
        maxWrappers: Int,
        wrappers: List<Wrapper>,
    ): Result<List<Ad>, VastError> {
        // The innermost wrapper so far decides whether further wrappers may be followed
        val followWrappers = wrappers.lastOrNull()?.followAdditionalWrappers != false
        // With maxWrappers 3, two followed wrappers still load and three fail without any fetch.
        // An empty chain or a null flag allows following.
        if (wrappers.size >= maxWrappers || !followWrappers) {
            return Err(VastError.WrapperErrorTooManyWrappers)
        }
        // The loader's own error detail is discarded and reported only as GeneralWrapperError.
        return when (val parserResult = loadingParser.load(wrapper.vastAdTagUri)) {
            is Ok ->
                parserResult.value.ads
                    .selectAds(wrapper.allowMultipleAds)
                    .takeIf { it.isNotEmpty() }
                    ?.let { Ok(it) }
                    ?: Err(VastError.WrapperErrorNoVastResponse)

            is Err -> Err(VastError.GeneralWrapperError)
        }
    }
}
