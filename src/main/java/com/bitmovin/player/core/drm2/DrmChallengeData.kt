/*
 * Holds the fixed empty-challenge body that key request data is compared against.
 */
package com.bitmovin.player.core.drm2

internal object DrmChallengeData {

    private val challenge: ByteArray = "{\"challenge\": {}}".toByteArray()

    fun getChallenge(): ByteArray = challenge

}
