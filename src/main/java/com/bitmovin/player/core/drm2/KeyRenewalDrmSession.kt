/*
 * Extends media3's DefaultDrmSession by answering two hooks. One decides whether keys count as
 * present without sending a license request, and the other decides whether a key renewal request
 * may be retried. The retry answer is the flag fixed at construction, supplied by
 * BitmovinDrmSessionManager. The keys answer is computed on each call from the mode, the scheme
 * uuid and the pending request.
 */
package com.bitmovin.player.core.drm2

import android.os.Looper
import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DefaultDrmSession
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.core.playback.WidevineUuidProvider
import java.util.UUID

class KeyRenewalDrmSession(
    uuid: UUID,
    mediaDrm: ExoMediaDrm,
    provisioningManager: DefaultDrmSession.ProvisioningManager,
    referenceCountListener: DefaultDrmSession.ReferenceCountListener,
    schemeDatas: MutableList<DrmInitData.SchemeData?>?,
    mode: Int, playClearSamplesWithoutKeys: Boolean,
    isPlaceholderSession: Boolean,
    offlineLicenseKeySetId: ByteArray?,
    keyRequestParameters: HashMap<String?, String?>,
    callback: MediaDrmCallback,
    playbackLooper: Looper,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    playerId: PlayerId,
    private val allowKeyRenewalRequestRetry: Boolean
) : DefaultDrmSession(
    uuid,
    mediaDrm,
    provisioningManager,
    referenceCountListener,
    schemeDatas,
    mode,
    playClearSamplesWithoutKeys,
    isPlaceholderSession,
    offlineLicenseKeySetId,
    keyRequestParameters,
    callback,
    playbackLooper,
    loadErrorHandlingPolicy,
    playerId
) {
    /**
     * Tells the session whether keys are available although no key request is sent.
     */
    protected override fun bitmovinHasKeysWithoutKeyRequest(mode: Int, uuid: UUID, request: ExoMediaDrm.KeyRequest?): Boolean {
        return isKeysAvailableWithoutRequest(mode, uuid, request)
    }

    protected override fun bitmovinAllowKeyRenewalRequestRetry(): Boolean {
        return allowKeyRenewalRequestRetry
    }

    /**
     * True for a Widevine session in mode 1 whose key request is of type none or carries only the empty challenge.
     */
    private fun isKeysAvailableWithoutRequest(mode: Int, uuid: UUID?, request: ExoMediaDrm.KeyRequest?): Boolean {
        // A missing request never counts as keys being available.
        if (request == null) {
            return false
        }

        // All three conditions must hold. A Widevine request in mode 1 whose data is exactly the
        // bytes of {"challenge": {}} returns true, while the same data under another uuid or mode
        // returns false. contentEquals compares byte contents, not array identity.
        return 1 == mode
                && WidevineUuidProvider.get() == uuid
                && (request.requestType == ExoMediaDrm.KeyRequest.REQUEST_TYPE_NONE || DrmChallengeData.getChallenge().contentEquals(request.data))
    }
}
