/*
 * Numbers player-level errors 1000 to 1009 through DeficiencyCode.value. Values 1000 to 1007 also
 * occur in PlayerWarningCode with other meanings, so a bare number does not identify the code.
 */
package com.bitmovin.player.api.deficiency

/** The PlayerErrorCode values the player reports. */
enum class PlayerErrorCode(override val value: Int) : ErrorCode {
    General(1000),
    LicenseKeyNotFound(1001),
    LicenseAuthenticationFailed(1002),
    DecoderGeneral(1003),
    DecoderInitialization(1004),
    DecodingExceedsCapabilities(1005),
    DecodingFailed(1006),
    DecodingUnsupported(1007),
    InconsistentStateInIntegration(1008),
    Timeout(1009),
    ;
}
