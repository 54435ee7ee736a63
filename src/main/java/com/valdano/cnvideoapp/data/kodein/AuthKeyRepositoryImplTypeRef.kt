package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.AuthKeyRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Keeps AuthKeyRepositoryImpl as a generic supertype, readable at runtime despite erasure.
 */
class AuthKeyRepositoryImplTypeRef : TypeReference<AuthKeyRepositoryImpl>()
