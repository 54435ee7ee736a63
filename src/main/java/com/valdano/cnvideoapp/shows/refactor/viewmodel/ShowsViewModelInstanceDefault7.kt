@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.GetViewableAdForShow

import org.kodein.type.TypeReference

/**
 * Kodein type token for [GetViewableAdForShow].
 */
val showsViewModelInstanceDefault7 = object : TypeReference<GetViewableAdForShow>() {}
