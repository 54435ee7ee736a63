package com.bitmovin.player.integration.comscore

/** The client's comScore settings (TubConfiguration.comScoreConfiguration, Tub.startComScore). */
data class ComScoreConfiguration(val publisherId: String)
