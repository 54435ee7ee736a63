/*
 * Routes renderer events by kind: decoder-init fallbacks become player warnings, decoded metadata
 * is forwarded to the report listener with its window index, and rendered frames invoke the
 * fallback callback. Warnings and metadata are delivered through a main scope, so dispose cancels
 * pending deliveries and clears both callbacks.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.analytics.ReadingPeriodAnalyticsCollector
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.metadata.PlayerReportListener
import com.bitmovin.player.core.renderer.RendererEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Processes communication between passive renderers and the player.
 *
 * A renderer will call the methods defined in [RendererReportListener], unaware they will be re-thrown in the main
 * thread where the player asynchronously performs further actions.
 */
internal class RendererReportProcessor(
    scopeProvider: ScopeProvider,
    private val analyticsCollector: ReadingPeriodAnalyticsCollector,
    private val playerDeficiencyService: DeficiencyService
) : RendererReportListener {
    override var reportListener: PlayerReportListener? = null
    override var fallbackCallback: (() -> Unit)? = null

    private val scope = scopeProvider.createMainScope("RendererReportProcessor")

    override fun dispose() {
        // Cancelling first drops launched warnings and metadata deliveries that have not run yet.
        scope.cancel()
        reportListener = null
        fallbackCallback = null
    }

    override fun report(rendererIndex: Int, report: RendererEvent) {
        when (report) {
            is RendererEvent.DecoderInitFallback -> reportDecoderFallback(rendererIndex, report)
            is RendererEvent.MetadataDecoded -> reportAnalyticsEvent(report)
            // Frame-rendered events run the fallback callback directly on the calling thread, not
            // through the scope.
            RendererEvent.FrameRendered -> fallbackCallback?.invoke()
        }
    }

    private fun reportDecoderFallback(rendererIndex: Int, report: RendererEvent.DecoderInitFallback) {
        // Indices that the resolver can't map to a renderer type produce no warning at all.
        val rendererType = RendererTypeResolver.getRendererType(rendererIndex) ?: return

        scope.launch {
            val message = "Decoder init of $rendererType decoder ${report.failedMediaCodecInfo.name} " +
                    "failed with ${report.failedException.message}.\nTry fallback to ${report.fallbackMediaCodecInfo.name}"

            playerDeficiencyService.emitWarning(PlayerEvent.Warning(PlayerWarningCode.DecoderInitializationFallback, message))
        }
    }

    private fun reportAnalyticsEvent(report: RendererEvent.MetadataDecoded) {
        // The window index is resolved before launching, on the reporting thread; only the
        // listener call is deferred to the main scope.
        val windowIndex = analyticsCollector.getWindowIndexForPeriod(report.mediaPeriodId)
        scope.launch {
            reportListener?.onPeriodMetadata(report.metadata, windowIndex, report.mediaPeriodId)
        }
    }
}
