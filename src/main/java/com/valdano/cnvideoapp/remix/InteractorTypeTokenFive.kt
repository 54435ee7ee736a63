package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetLikedShowsInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve GetLikedShowsInteractor at runtime.
 */
class InteractorTypeTokenFive : TypeReference<GetLikedShowsInteractor>()
