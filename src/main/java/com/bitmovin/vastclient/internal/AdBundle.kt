/*
 * Holds one inline ad together with the list of wrapper entries tied to it.
 */
package com.bitmovin.vastclient.internal

import com.bitmovin.vastclient.internal.model.InLine
import com.bitmovin.vastclient.internal.model.Wrapper

@InternalPlayerApi
data class AdBundle(
    val ad: InLine,
    val wrappers: List<Wrapper>
)
