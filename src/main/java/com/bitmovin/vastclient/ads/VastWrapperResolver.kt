package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.deficiency.VastError
import com.bitmovin.vastclient.internal.model.Ad
import com.bitmovin.vastclient.internal.model.Wrapper
import com.bitmovin.vastclient.internal.util.Result

/** Loads the ads a wrapper points at (WrapperResolver); wrappers is the chain already followed. */
interface VastWrapperResolver {
    suspend fun resolveWrappers(wrapper: Wrapper, maxWrappers: Int, wrappers: List<Wrapper>): Result<List<Ad>, VastError>
}
