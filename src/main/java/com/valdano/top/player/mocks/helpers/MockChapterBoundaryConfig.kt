/*
 * Holds a chapter boundary's offset, duration, optional process time and metadata.
 */
package com.valdano.top.player.mocks.helpers

data class MockChapterBoundaryConfig(
    val offset: Any, // number | object
    val duration: Number,
    val processTime: Any? = null, // number | object
    val metadata: Map<String, Any>? = null,
)
