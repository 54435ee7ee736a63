package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.SourceWarningCode

/** Told a source's warnings (offline downloaders, warning data sources). */
internal fun interface SourceWarningCallback {
    fun onWarning(code: SourceWarningCode, message: String)
}
