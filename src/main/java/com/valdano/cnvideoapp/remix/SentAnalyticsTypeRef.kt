@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.SentAnalytics

import org.kodein.type.TypeReference

/**
 * The concrete subclass keeps SentAnalytics readable at runtime for Kodein lookup.
 */
class SentAnalyticsTypeRef : TypeReference<SentAnalytics>()
