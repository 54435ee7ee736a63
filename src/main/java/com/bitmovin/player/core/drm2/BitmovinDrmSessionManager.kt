/*
 * Plugs a key-renewal-aware session type into media3's DefaultDrmSessionManager. The Builder
 * gathers the usual manager settings plus one extra flag, and build() passes all of them to this
 * manager's constructor. Every other argument goes unchanged to the base manager. The flag is kept
 * and handed to each KeyRenewalDrmSession created through the overridden creation hook, which is
 * the only behaviour this subclass changes.
 */
package com.bitmovin.player.core.drm2

import android.os.Looper
import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DefaultDrmSession
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.util.UUID

internal class BitmovinDrmSessionManager(
    uuid: UUID,
    exoMediaDrmProvider: ExoMediaDrm.Provider,
    callback: MediaDrmCallback,
    keyRequestParameters: HashMap<String?, String?>,
    multiSession: Boolean,
    useDrmSessionsForClearContentTrackTypes: IntArray,
    playClearSamplesWithoutKeys: Boolean,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    sessionKeepaliveMs: Long,
    private val allowKeyRenewalRequestRetry: Boolean,
) : DefaultDrmSessionManager(
    uuid,
    exoMediaDrmProvider,
    callback,
    keyRequestParameters,
    multiSession,
    useDrmSessionsForClearContentTrackTypes,
    playClearSamplesWithoutKeys,
    loadErrorHandlingPolicy,
    sessionKeepaliveMs
) {

    /**
     * Takes everything needed to build a DefaultDrmSession and returns a KeyRenewalDrmSession
     * instead, adding the retry flag this manager was constructed with.
     */
    protected override fun bitmovinCreateDrmSession(
        uuid: UUID,
        mediaDrm: ExoMediaDrm,
        provisioningManager: DefaultDrmSession.ProvisioningManager,
        referenceCountListener: DefaultDrmSession.ReferenceCountListener,
        schemeDatas: MutableList<DrmInitData.SchemeData?>?,
        mode: Int, playClearContentWithoutKey: Boolean,
        isPlaceholderSession: Boolean,
        offlineLicenseKeySetId: ByteArray?,
        keyRequestParameters: HashMap<String?, String?>,
        callback: MediaDrmCallback,
        playbackLooper: Looper,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        playerId: PlayerId,
    ): KeyRenewalDrmSession {
        return KeyRenewalDrmSession(
            uuid,
            mediaDrm,
            provisioningManager,
            referenceCountListener,
            schemeDatas,
            mode,
            playClearContentWithoutKey,
            isPlaceholderSession,
            offlineLicenseKeySetId,
            keyRequestParameters,
            callback,
            playbackLooper,
            loadErrorHandlingPolicy,
            playerId,
            allowKeyRenewalRequestRetry
        )
    }

    class Builder : DefaultDrmSessionManager.Builder() {
        /**
         * Defaults to false, so a manager built without calling setAllowKeyRenewalRequestRetry
         * passes false to its sessions.
         */
        private var allowKeyRenewalRequestRetry: Boolean = false

        /**
         * Reads the inherited builder settings and the flag at call time. The Boolean is passed by
         * value, so later setter calls do not affect a manager already returned.
         */
        override fun build(mediaDrmCallback: MediaDrmCallback): DefaultDrmSessionManager {
            return BitmovinDrmSessionManager(
                uuid,
                exoMediaDrmProvider,
                mediaDrmCallback,
                keyRequestParameters,
                multiSession,
                useDrmSessionsForClearContentTrackTypes,
                playClearSamplesWithoutKeys,
                loadErrorHandlingPolicy,
                sessionKeepaliveMs,
                allowKeyRenewalRequestRetry
            )
        }

        /**
         * Returns this builder for chaining. It only takes effect if called before build(), which
         * reads the stored value.
         */
        fun setAllowKeyRenewalRequestRetry(allowKeyRenewalRequestRetry: Boolean): Builder {
            this.allowKeyRenewalRequestRetry = allowKeyRenewalRequestRetry
            return this
        }
    }
}
