/*
 * Holds an optional id plus three string lists, one for each viewability outcome: viewable, not
 * viewable and undetermined.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class ViewableImpression(
    val id: String?,
    val viewables: List<String>,
    val notViewables: List<String>,
    val viewUndetermineds: List<String>
)
