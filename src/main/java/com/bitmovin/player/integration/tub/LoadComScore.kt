/*
 * Starts comScore, stores its configuration and metadata on the Tub configuration, and loads the
 * reporter. It then applies logging, consent and metadata, and appends the publisher id to the
 * caller's log message.
 */
package com.bitmovin.player.integration.tub

import com.bitmovin.player.integration.comscore.ComScoreConfiguration
import com.bitmovin.player.integration.comscore.ComScoreLogger
import com.bitmovin.player.integration.comscore.ComScoreMetadata
import com.bitmovin.player.integration.comscore.ComScoreUserConsent
import kotlin.jvm.internal.Ref

internal suspend fun Tub.loadComScore(
    comScoreConfig: ComScoreConfiguration,
    comscoreMetadata: ComScoreMetadata,
    logMessage: Ref.ObjectRef<Any?>,
) {
    Tub.startComScore(comScoreConfig, tubConfiguration.context)

    // Set before load, which receives this same configuration object.
    tubConfiguration.comScoreConfiguration = comScoreConfig
    tubConfiguration.comScoreMetadata = comscoreMetadata

    comScoreReporter.load(tubConfiguration)

    if (comScoreConfig.debug) {
        ComScoreLogger.enable()
    } else {
        ComScoreLogger.disable()
    }

    // UNKNOWN consent triggers neither callback and, below, sets no cs_ucfr label.
    if (comScoreConfig.userConsent == ComScoreUserConsent.GRANTED) {
        comScoreReporter.comScoreUserConsentGranted()
    } else if (comScoreConfig.userConsent == ComScoreUserConsent.DENIED) {
        comScoreReporter.comScoreUserConsentDenied()
    }

    comScoreReporter.updateMetadata(comscoreMetadata)

    val comScorePublisherId = comScoreConfig.publisherId
    // logMessage is a shared reference, so the caller sees the appended line.
    logMessage.element = "${logMessage.element}\ncomScorePublisherId=$comScorePublisherId"

    if (comScoreConfig.userConsent != ComScoreUserConsent.UNKNOWN) {
        setComScoreLabel("cs_ucfr", comScoreConfig.userConsent.value)
    }
}
