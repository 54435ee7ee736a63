package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.data.platform.LocalStorage
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the LocalStorage type available for Kodein lookup.
 */
internal class ShowsRepositoryImplSpecialInlinedInstanceDefault1 : TypeReference<LocalStorage>()
