/*
 * Maps each local obstruction purpose one-to-one onto the Open Measurement SDK's
 * FriendlyObstructionPurpose constant of the same name, so callers can pass the SDK value through
 * purpose.
 */
package com.bitmovin.player.integration.openmeasurement

import com.iab.omid.library.warnermedia.adsession.FriendlyObstructionPurpose

enum class OMFriendlyObstructionPurpose(val purpose: FriendlyObstructionPurpose) {
    VIDEO_CONTROLS(FriendlyObstructionPurpose.VIDEO_CONTROLS),
    CLOSE_AD(FriendlyObstructionPurpose.CLOSE_AD),
    NOT_VISIBLE(FriendlyObstructionPurpose.NOT_VISIBLE),
    OTHER(FriendlyObstructionPurpose.OTHER),
}
