/*
 * Holds a parsed VAST document's version, its ads and its top-level Error contents.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.model.Ad

internal data class ParserResult(
    val version: Double,
    val ads: List<Ad>,
    val errors: List<String>,
)
