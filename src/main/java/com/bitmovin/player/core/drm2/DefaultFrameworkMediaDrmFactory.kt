/*
 * Creates the PSSH-aware framework MediaDrm and turns construction exceptions into a failed Result
 * instead of throwing them.
 */
package com.bitmovin.player.core.drm2

import android.media.UnsupportedSchemeException
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import java.util.UUID

internal class DefaultFrameworkMediaDrmFactory : FrameworkMediaDrmFactory {

    override fun createFrameworkMediaDrm(uuid: UUID): Result<FrameworkMediaDrm> {
        return try {
            Result.success(PsshAwareFrameworkMediaDrm(uuid))
        } catch (e: UnsupportedSchemeException) {
            // The scheme exception is caught first so that it maps to REASON_UNSUPPORTED_SCHEME.
            // Any other Exception falls through to REASON_INSTANTIATION_ERROR below.
            Result.failure(UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME, e))
        } catch (e: Exception) {
            Result.failure(UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e))
        }
    }
}
