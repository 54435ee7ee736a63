/*
 * Numbers player-level warnings 1000 to 1007. PlayerErrorCode uses the same numbers for errors, so
 * 1001 is IncorrectApiUsage here but LicenseKeyNotFound there.
 */
package com.bitmovin.player.api.deficiency

/** The PlayerWarningCode values the player reports. */
enum class PlayerWarningCode(override val value: Int) : WarningCode {
    General(1000),
    IncorrectApiUsage(1001),
    FeatureContextuallyUnsupported(1002),
    DecoderInitializationFallback(1003),
    AdvertisingGeneral(1004),
    AdDiscarded(1005),
    InconsistentStateInIma(1006),
    RemotePlaybackFailed(1007),
    ;
}
