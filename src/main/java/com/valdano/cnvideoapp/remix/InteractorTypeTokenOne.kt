package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.LinearCreative

import org.kodein.type.TypeReference

/**
 * Anonymous-subclass token so Kodein can see LinearCreative despite erasure.
 */
class InteractorTypeTokenOne : TypeReference<LinearCreative>()
