package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus

import org.kodein.type.TypeReference

/**
 * Captures SetInAppMessageStatus as a reified type despite generic erasure, for Kodein.
 */
class SetInAppMessageStatusTypeReference : TypeReference<SetInAppMessageStatus>()
