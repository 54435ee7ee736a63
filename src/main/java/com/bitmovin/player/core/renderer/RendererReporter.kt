package com.bitmovin.player.core.renderer

/**
 * Where a renderer reports what happens on its thread, tagged with its track type.
 */
internal fun interface RendererReporter {
    fun report(rendererIndex: Int, report: RendererEvent)
}
