package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetEditReMixList

import org.kodein.type.TypeReference

/**
 * GetEditReMixList survives erasure because it is the superclass type argument.
 */
class GetEditReMixListTypeRef : TypeReference<GetEditReMixList>()
