package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.NotificationsRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Keeps NotificationsRepositoryImpl as a generic supertype, readable at runtime despite erasure.
 */
class NotificationsRepositoryImplTypeRef : TypeReference<NotificationsRepositoryImpl>()
