@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.NextPlaylistVideo

/**
 * Kodein TypeReference subclass, so the NextPlaylistVideo type survives erasure for injection.
 */
class NextPlaylistVideoTypeRef : TypeReference<NextPlaylistVideo>()
