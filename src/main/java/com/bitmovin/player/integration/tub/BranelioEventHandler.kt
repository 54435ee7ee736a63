/*
 * Receives the overlay framework's callbacks and writes each one to the debug log with its name
 * and arguments. No callback changes state or reaches the player.
 */
package com.bitmovin.player.integration.tub

import lorveno.AdEventListener

/** Tub's listener for the Branelio overlay framework (lorveno.AdController): logs what the framework reports. */
class BranelioEventHandler : AdEventListener {
    /**
     * Every line follows the same pattern, so a new callback of the listener needs only one more
     * line of this form.
     */
    override fun BLAdLoaded() = BitLog.d("Branelio: BLAdLoaded")
    override fun BLAdRequested() = BitLog.d("Branelio: BLAdRequested")
    override fun BLAdUnavailable() = BitLog.d("Branelio: BLAdUnavailable")
    override fun BLSelectorCompleted() = BitLog.d("Branelio: BLSelectorCompleted")
    override fun BLSelectorOpen() = BitLog.d("Branelio: BLSelectorOpen")
    override fun BLMicrositeDidOpen() = BitLog.d("Branelio: BLMicrositeDidOpen")
    override fun BLMicrositeDidClose() = BitLog.d("Branelio: BLMicrositeDidClose")
    override fun BLOverlayDidOpen() = BitLog.d("Branelio: BLOverlayDidOpen")
    override fun BLOverlayDidClose() = BitLog.d("Branelio: BLOverlayDidClose")
    override fun BLAdDestroyed() = BitLog.d("Branelio: BLAdDestroyed")
    /**
     * A null argument is logged as the text null.
     */
    override fun BLWebViewError(errorMessage: String?) = BitLog.d("Branelio: BLWebViewError $errorMessage")
    override fun BLRaiseEvent(eventType: String?) = BitLog.d("Branelio: BLRaiseEvent $eventType")
    /**
     * The framework's quartile callbacks are only logged; they do not go to
     * AdQuartileReportingMachine.
     */
    override fun BLPlayerSpotFirstQuartile() = BitLog.d("Branelio: BLPlayerSpotFirstQuartile")
    override fun BLPlayerSpotMidPointQuartile() = BitLog.d("Branelio: BLPlayerSpotMidPointQuartile")
    override fun BLPlayerSpotThirdQuartile() = BitLog.d("Branelio: BLPlayerSpotThirdQuartile")
    override fun BLPlayerSpotCompleteQuartile() = BitLog.d("Branelio: BLPlayerSpotCompleteQuartile")
    override fun BLInitialize(libraryVersion: String?) = BitLog.d("Branelio: BLInitialize $libraryVersion")
    /**
     * Both arguments are joined with a space: a null version with the message timeout logs as
     * "Branelio: BLInitializeFailed null timeout".
     */
    override fun BLInitializeFailed(libraryVersion: String?, errorMessage: String?) = BitLog.d("Branelio: BLInitializeFailed $libraryVersion $errorMessage")
    override fun BLManfiestRequested() = BitLog.d("Branelio: BLManfiestRequested")
    override fun BLManifestLoaded() = BitLog.d("Branelio: BLManifestLoaded")
    override fun BLManifestUnavailable() = BitLog.d("Branelio: BLManifestUnavailable")
}
