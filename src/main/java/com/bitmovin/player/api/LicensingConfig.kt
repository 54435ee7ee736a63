package com.bitmovin.player.api

/** How the license check runs. [delay] is in milliseconds. */
data class LicensingConfig(val delay: Long = 0)
