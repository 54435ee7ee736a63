/*
 * Immutable value holding an API framework, a nullable browser-optional flag and a URI.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class JavaScriptResource(val apiFramework: String, val browserOptional: Boolean?, val uri: String)
