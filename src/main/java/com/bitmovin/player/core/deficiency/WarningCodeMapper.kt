/*
 * Maps each WarningCategory onto the SourceWarningCode of the same name. The when has no else, so
 * a new category must be added here before it compiles.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.SourceWarningCode

internal fun WarningCategory.toSourceWarningCode(): SourceWarningCode = when (this) {
    WarningCategory.General -> SourceWarningCode.General
    WarningCategory.DrmSecurityLevelEnforcementFailed ->
        SourceWarningCode.DrmSecurityLevelEnforcementFailed
}
