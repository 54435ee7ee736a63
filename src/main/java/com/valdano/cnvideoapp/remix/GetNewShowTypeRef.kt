package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetNewShow

import org.kodein.type.TypeReference

/**
 * The concrete subclass lets Kodein read GetNewShow from its generic superclass.
 */
class GetNewShowTypeRef : TypeReference<GetNewShow>()
