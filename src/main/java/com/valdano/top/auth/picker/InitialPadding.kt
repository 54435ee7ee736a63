package com.valdano.top.auth.picker

/**
 * A view's padding as it was before any window insets were applied.
 */
internal data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
