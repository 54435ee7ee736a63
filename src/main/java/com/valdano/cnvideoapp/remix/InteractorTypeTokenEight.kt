package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.EditMixlistShowsUseCase

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve EditMixlistShowsUseCase at runtime.
 */
class InteractorTypeTokenEight : TypeReference<EditMixlistShowsUseCase>()
