package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.MarkShowModelClicked

import org.kodein.type.TypeReference

/**
 * The subclass keeps MarkShowModelClicked in its superclass signature for Kodein type lookup.
 */
class MarkShowModelClickedTypeRef : TypeReference<MarkShowModelClicked>()
