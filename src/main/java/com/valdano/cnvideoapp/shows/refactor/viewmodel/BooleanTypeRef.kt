package com.valdano.cnvideoapp.shows.refactor.viewmodel

import org.kodein.type.TypeReference

/**
 * Subclassing keeps the Boolean type argument readable at runtime despite erasure.
 */
class BooleanTypeRef : TypeReference<Boolean>()
