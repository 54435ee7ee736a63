package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.domain.repository.UserRepository
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the UserRepository type available for Kodein lookup.
 */
internal class ShowsRepositoryImplSpecialInlinedInstanceDefault4 : TypeReference<UserRepository>()
