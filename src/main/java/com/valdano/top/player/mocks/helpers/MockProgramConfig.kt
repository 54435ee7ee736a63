package com.valdano.top.player.mocks.helpers

/**
 * startTime is typed Any so either a number or a string specifier fits.
 */
data class MockProgramConfig(
    val assetId: Int,
    val startTime: Any, // number | object,
    val processTime: Any? = null, // number | object,
)
