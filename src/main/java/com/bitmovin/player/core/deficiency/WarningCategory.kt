package com.bitmovin.player.core.deficiency

/** The kinds of warning the network and DRM layers raise (mapped to SourceWarningCode by WarningCodeMapper). */
internal enum class WarningCategory {
    General,
    DrmSecurityLevelEnforcementFailed,
}
