package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.SetNotificationLikeState

import org.kodein.type.TypeReference

/**
 * Carries SetNotificationLikeState into runtime type information for Kodein lookups.
 */
class SetNotificationLikeStateTypeReference : TypeReference<SetNotificationLikeState>()
