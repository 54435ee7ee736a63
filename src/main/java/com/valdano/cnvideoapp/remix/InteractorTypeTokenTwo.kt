@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.LogAnalyticsEventInteractor

import org.kodein.type.TypeReference

/**
 * Keeps LogAnalyticsEventInteractor as a runtime-visible type argument for Kodein bindings.
 */
class InteractorTypeTokenTwo : TypeReference<LogAnalyticsEventInteractor>()
