/*
 * Carries the HTTP request type attached to a DataSpec; withHttpRequestType returns a changed
 * copy.
 */
package com.bitmovin.player.core.datasource2

import com.bitmovin.player.api.network.HttpRequestType

internal data class DataSpecCustomData(
    val httpRequestType: HttpRequestType
) {
    fun withHttpRequestType(httpRequestType: HttpRequestType) = copy(httpRequestType = httpRequestType)
}
