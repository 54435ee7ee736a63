package com.valdano.cnvideoapp.shows.refactor.viewmodel

import org.kodein.type.TypeReference

/**
 * The subclass keeps the Boolean type argument at runtime for Kodein lookups.
 */
class BooleanTypeReference : TypeReference<Boolean>()
