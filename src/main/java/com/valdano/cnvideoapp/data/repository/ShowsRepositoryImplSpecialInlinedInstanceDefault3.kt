package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the ConfigRepository type available for Kodein lookup.
 */
internal class ShowsRepositoryImplSpecialInlinedInstanceDefault3 : TypeReference<ConfigRepository>()
