package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.InjectAndPlayVideo

import org.kodein.type.TypeReference

/**
 * InjectAndPlayVideo survives erasure because it is the generic superclass argument.
 */
class InjectAndPlayVideoTypeRef : TypeReference<InjectAndPlayVideo>()
