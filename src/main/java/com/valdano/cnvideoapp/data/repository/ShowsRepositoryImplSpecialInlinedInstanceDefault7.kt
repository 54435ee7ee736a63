package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.domain.manager.AuthManager
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the AuthManager type available for Kodein lookup.
 */
internal class ShowsRepositoryImplSpecialInlinedInstanceDefault7 : TypeReference<AuthManager>()
