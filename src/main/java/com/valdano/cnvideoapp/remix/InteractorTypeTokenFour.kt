package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.SetNotificationStatusInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve SetNotificationStatusInteractor at runtime.
 */
class InteractorTypeTokenFour : TypeReference<SetNotificationStatusInteractor>()
