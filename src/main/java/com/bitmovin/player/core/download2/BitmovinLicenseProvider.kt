package com.bitmovin.player.core.download2

/** Tells the download manager whether the player licence allows downloads to run. */
interface BitmovinLicenseProvider {
    fun isLicenseGranted(): Boolean
}
