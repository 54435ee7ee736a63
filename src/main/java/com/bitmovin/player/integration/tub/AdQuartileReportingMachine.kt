package com.bitmovin.player.integration.tub

/**
 * Tub's analytics timer hands it the playhead every 250 ms during a VOD or DVR-live session: it
 * keeps, per Yospace session version, the highest quartile of the source reached and logs each
 * new one once.
 */
object AdQuartileReportingMachine {
    private val reached = mutableMapOf<String?, Int>()

    fun reportQuartile(mediaTime: Double, sessionVersion: String?, sourceDuration: Double) {
        if (sourceDuration <= 0.0) return
        val quartile = (mediaTime / sourceDuration * 4).toInt().coerceIn(0, 4)
        if (quartile > (reached[sessionVersion] ?: 0)) {
            reached[sessionVersion] = quartile
            BitLog.d("Quartile $quartile of 4 reached at $mediaTime s (session version $sessionVersion)")
        }
    }
}
