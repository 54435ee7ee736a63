/*
 * Converts any source warning to OfflineWarningCode.General, whichever source warning code it was.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode

internal fun SourceWarningCode.toOfflineWarningCode(): OfflineWarningCode = OfflineWarningCode.General
