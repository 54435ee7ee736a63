package com.bitmovin.player.integration.yospace.config

import com.bitmovin.player.integration.tub.BranelioConfig
import com.yospace.admanagement.AdManagementSession

/**
 * Per-source ad session settings: the kind of session to open for the source (VOD, LIVE, DVRLIVE)
 * and whether Branelio reporting runs for it (null keeps it on).
 */
data class YospaceSourceConfiguration(
    val assetType: AdManagementSession.SessionMode,
    val branelio: BranelioConfig? = null,
)
