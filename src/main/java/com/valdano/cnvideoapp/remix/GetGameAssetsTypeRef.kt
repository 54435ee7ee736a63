package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetGameAssets

import org.kodein.type.TypeReference

/**
 * The concrete subclass keeps GetGameAssets as a type argument that survives erasure.
 */
class GetGameAssetsTypeRef : TypeReference<GetGameAssets>()
