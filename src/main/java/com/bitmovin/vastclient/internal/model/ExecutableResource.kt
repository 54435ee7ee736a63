/*
 * Immutable value grouping an API framework, a type and a reference string.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class ExecutableResource(val apiFramework: String, val type: String, val reference: String)
