/*
 * Reports the current display mode size as a Resolution, read from Media3 on the first request and
 * cached after that.
 */
package com.bitmovin.player.core.util

import android.content.Context
import androidx.media3.common.util.Util

internal class DisplaySizeProvider(private val context: Context) : ScreenSizeProvider {
    private val displaySize by lazy {
        Util.getCurrentDisplayModeSize(context).toResolution()
    }

    override fun getDisplaySize(): Resolution {
        return displaySize
    }
}
