/*
 * Holds offset, duration, optional process time, several asset ids and chapter lists keyed by
 * integer.
 */
package com.valdano.top.player.mocks.helpers

data class MockProgramBoundarySetConfig(
    val offset: Any, // number | object
    val duration: Number,
    val processTime: Any? = null, // number | object
    val assetIds: List<Int>,
    val programChapters: Map<Int, List<MockProgramChapterConfig>>? = null,
)
