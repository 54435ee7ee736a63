/*
 * Groups one vendor's verification resources, tracking entries and parameter strings; lists are
 * non-null but may be empty.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class Verification(
    val vendor: String,
    val javaScriptResources: List<JavaScriptResource>,
    val executableResources: List<ExecutableResource>,
    val trackingEvents: List<Tracking>,
    val verificationParameters: List<String>,
)
