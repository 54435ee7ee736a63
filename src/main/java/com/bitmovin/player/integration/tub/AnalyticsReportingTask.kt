package com.bitmovin.player.integration.tub

import android.os.Handler
import com.yospace.admanagement.AdManagementSession as Session
import java.util.TimerTask

/**
 * Analytics reporting task
 *
 * Posts the current playhead to the Yospace session on the handler's thread
 * for DVR live and VOD streams.
 */
class AnalyticsReportingTask(
    private val handler: Handler,
    private val tub: Tub,
) : TimerTask() {

    override fun run() {
        // TimerTask runs on the Timer's own thread; posting moves the Yospace call onto the
        // handler's thread. Other asset types get no playhead update.
        handler.post {
            when (tub.yospaceSourceConfig?.assetType) {
                Session.PlaybackMode.DVRLIVE,
                Session.PlaybackMode.VOD,
                -> tub.yospaceSession?.onPlayheadUpdate(tub.yospaceTime())
                else -> {}
            }
        }
    }
}
