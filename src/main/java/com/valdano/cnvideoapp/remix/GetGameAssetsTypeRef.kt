@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetGameAssets

import org.kodein.type.TypeReference

/**
 * The concrete subclass keeps GetGameAssets as a type argument that survives erasure.
 */
class GetGameAssetsTypeRef : TypeReference<GetGameAssets>()
