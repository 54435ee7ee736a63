package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.SetShowNotificationState

import org.kodein.type.TypeReference

/**
 * SetShowNotificationState is kept in the superclass signature, which is readable at runtime.
 */
class SetShowNotificationStateTypeRef : TypeReference<SetShowNotificationState>()
