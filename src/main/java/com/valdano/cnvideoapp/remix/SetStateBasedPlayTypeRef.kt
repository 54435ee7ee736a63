package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay

import org.kodein.type.TypeReference

/**
 * The concrete subclass keeps SetStateBasedPlay readable through its generic superclass at
 * runtime.
 */
class SetStateBasedPlayTypeRef : TypeReference<SetStateBasedPlay>()
