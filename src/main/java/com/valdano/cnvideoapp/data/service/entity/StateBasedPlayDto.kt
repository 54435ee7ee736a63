/*
 * Holds the documents list, which is nullable, so callers must handle null.
 */
package com.valdano.cnvideoapp.data.service.entity

data class StateBasedPlayDto (
    val documents: List<DocumentDto>?
)
