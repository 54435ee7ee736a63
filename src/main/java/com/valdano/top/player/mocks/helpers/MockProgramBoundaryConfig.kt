/*
 * Holds a program boundary: offset, duration, asset id, optional process time and chapter configs.
 */
package com.valdano.top.player.mocks.helpers

data class MockProgramBoundaryConfig(
    val offset: Any, // number | object
    val duration: Number,
    val processTime: Any? = null, // number | object
    val assetId: Int,
    val programChapters: List<MockProgramChapterConfig>? = null,
)
