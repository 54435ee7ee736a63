/*
 * Builds the license-request plumbing for DRM playback and offline licenses. createDrmCallback
 * maps a DrmConfig to an HTTP request type, wraps a chain of data source factories in a
 * LicenseRequestSession, and then applies headers and optional prepare hooks to it. The offline
 * functions wrap such a session in a DefaultDrmSessionManager and an OfflineLicenseHelper, then
 * run a single download, renew or release inside withLicenseHelper. getLicenseDurationRemaining
 * builds its own helper on a plain HttpMediaDrmCallback instead. No state is kept between calls;
 * each helper-based call builds a fresh helper and session.
 */
package com.bitmovin.player.core.drmlicense

import android.util.Pair
import androidx.media3.common.C
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.PlayReadyConfig
import com.bitmovin.player.api.drm.PrepareLicenseCallback
import com.bitmovin.player.api.drm.PrepareMessageCallback
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.datasource2.DrmEventDispatchers.DrmEventDispatcher
import com.bitmovin.player.core.datasource2.HttpDataSourceFactories
import com.bitmovin.player.core.datasource2.InterceptingDataSourceFactory
import com.bitmovin.player.core.datasource2.PlayerHttpDataSourceFactory
import com.bitmovin.player.core.deficiency.DrmRequestListener
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import com.bitmovin.player.core.deficiency.toInternalWarningCallback
import com.bitmovin.player.core.deficiency.WarningCategory
import com.bitmovin.player.core.drm2.LicenseRequestSession
import com.bitmovin.player.core.util.withLicenseHelper

/**
 * Returns null without contacting any license server when the format is null, has no DRM init
 * data, or carries no Widevine scheme data. Otherwise the whole format is passed to the helper's
 * download.
 */
internal fun downloadOfflineLicense(
    format: Format?,
    drmConfig: DrmConfig,
    userAgent: String,
    warningCallback: SourceWarningCallback,
): ByteArray? {
    if (format == null) return null
    val drmInitData = format.drmInitData ?: return null
    // The found scheme data is discarded; only its presence decides whether a download happens.
    findWidevineSchemeData(drmInitData) ?: return null

    val offlineLicenseHelper = createOfflineLicenseHelper(drmConfig, userAgent, warningCallback)
    return offlineLicenseHelper.withLicenseHelper {
        downloadLicense(format)
    }
}

/**
 * Uses the same helper setup as the download, keyed by the stored drmId; whatever the renewal
 * block yields is not returned to the caller.
 */
internal fun renewOfflineLicense(
    drmId: ByteArray,
    drmConfig: DrmConfig,
    userAgent: String,
    warningCallback: SourceWarningCallback,
) {
    val offlineLicenseHelper = createOfflineLicenseHelper(drmConfig, userAgent, warningCallback)
    offlineLicenseHelper.withLicenseHelper {
        renewLicense(drmId)
    }
}

/**
 * Builds a fresh helper for the release, so no session state from an earlier download or renewal
 * is reused.
 */
internal fun releaseOfflineLicense(
    drmId: ByteArray,
    drmConfig: DrmConfig,
    userAgent: String,
    warningCallback: SourceWarningCallback,
) {
    val offlineLicenseHelper = createOfflineLicenseHelper(drmConfig, userAgent, warningCallback)
    offlineLicenseHelper.withLicenseHelper {
        releaseLicense(drmId)
    }
}

/**
 * Linear scan that returns the first matching entry, so later duplicates are ignored; an empty
 * init data yields null.
 */
private fun findWidevineSchemeData(data: DrmInitData): DrmInitData.SchemeData? {
    for (i in 0 until data.schemeDataCount) {
        val schemeData = data[i]
        if (schemeData.matches(C.WIDEVINE_UUID)) {
            return schemeData
        }
    }
    return null
}

/**
 * Passes a null event dispatcher and a default PlayerConfig, so these offline requests emit no
 * player DRM events and use only default tweaks when picking the HTTP stack.
 */
private fun createOfflineLicenseHelper(
    drmConfig: DrmConfig,
    userAgent: String,
    warningCallback: SourceWarningCallback,
): OfflineLicenseHelper {
    val drmCallback = createDrmCallback(
        drmConfig = drmConfig,
        userAgent = userAgent,
        eventDispatcher = null,
        playerConfig = PlayerConfig(),
        warningCallback = warningCallback.toInternalWarningCallback(),
    )

    // The config's uuid selects the DRM scheme for the framework MediaDrm, independently of which
    // config subclass produced the callback.
    val drmSessionManager = DefaultDrmSessionManager.Builder()
        .setUuidAndExoMediaDrmProvider(drmConfig.uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
        .build(drmCallback)

    return OfflineLicenseHelper(
        drmSessionManager,
        DrmSessionEventListener.EventDispatcher(),
    )
}

/**
 * ClearKey configs and unknown subclasses throw before anything is built. The session is then
 * created, headers are applied, and prepare hooks are attached last.
 */
internal fun createDrmCallback(
    drmConfig: DrmConfig,
    userAgent: String,
    eventDispatcher: DrmEventDispatcher?,
    playerConfig: PlayerConfig,
    warningCallback: DrmRequestListener,
): LicenseRequestSession {
    val requestType: HttpRequestType = when (drmConfig) {
        is WidevineConfig -> HttpRequestType.DrmLicenseWidevine
        is ClearKeyConfig -> throw IllegalStateException("Unexpected networking setup for ClearKey requested.")
        is NagraConnectConfig -> HttpRequestType.DrmLicenseNagraConnect
        is PlayReadyConfig -> HttpRequestType.DrmLicensePlayReady
        else -> throw UnsupportedDrmException("Unsupported DRM config: $drmConfig")
    }

    // Only a PlayReady config with an explicit license URL forces that URL over the one from the key request
    val forceDefaultKeyRequest =
        (drmConfig as? PlayReadyConfig)?.licenseUrl != null

    val licenseSession = createLicenseSession(
        requestType = requestType,
        licenseUrl = drmConfig.licenseUrl,
        userAgent = userAgent,
        eventDispatcher = eventDispatcher,
        playerConfig = playerConfig,
        warningCallback = warningCallback,
        forceDefaultKeyRequest = forceDefaultKeyRequest,
    )

    applyHttpHeaders(licenseSession, drmConfig, warningCallback)

    // Only Widevine, NagraConnect and PlayReady configs reach this point. Each branch reads that
    // type's own callback properties, which is why the calls are repeated.
    when (drmConfig) {
        is WidevineConfig -> {
            attachPrepareCallbacks(
                licenseSession,
                drmConfig.prepareLicenseCallback,
                drmConfig.prepareMessageCallback,
            )
        }
        is NagraConnectConfig -> {
            attachPrepareCallbacks(
                licenseSession,
                drmConfig.prepareLicenseCallback,
                drmConfig.prepareMessageCallback,
            )
        }
        is PlayReadyConfig -> {
            attachPrepareCallbacks(
                licenseSession,
                drmConfig.prepareLicenseCallback,
                drmConfig.prepareMessageCallback,
            )
        }
    }

    return licenseSession
}

/**
 * Entries with a null key or value are dropped before they reach the session, and a warning is
 * raised instead of failing.
 */
private fun applyHttpHeaders(
    callback: LicenseRequestSession,
    drmConfig: DrmConfig,
    warningCallback: DrmRequestListener,
) {
    val httpHeaders = drmConfig.httpHeaders ?: emptyMap()
    val filteredHeaders = httpHeaders.filter { (key, value) ->
        key != null && value != null
    }

    if (filteredHeaders.size != httpHeaders.size) {
        // Example: headers {"a" to "1", "b" to null} filter down to one entry, so the count is 2 -
        // 1 = 1 and the listed keys are [b].
        val numberOfInvalidHeaders = httpHeaders.size - filteredHeaders.size
        val message = "There are $numberOfInvalidHeaders DRM HTTP header " +
            "with `null` key or value. Filtered header key values: " +
            (httpHeaders.keys - filteredHeaders.keys).toString()

        warningCallback.onWarning(WarningCategory.General, message)
    }

    applyKeyRequestProperties(callback, filteredHeaders)
}

/**
 * Chains three layers. The first is an HTTP factory built from the configured Cronet engine. It is
 * wrapped by InterceptingDataSourceFactory, tagged with the request type and event dispatcher. The
 * outer PlayerHttpDataSourceFactory adds the user agent, player config and warning listener.
 */
private fun createLicenseSession(
    requestType: HttpRequestType,
    licenseUrl: String?,
    userAgent: String,
    eventDispatcher: DrmEventDispatcher?,
    playerConfig: PlayerConfig,
    warningCallback: DrmRequestListener,
    forceDefaultKeyRequest: Boolean,
): LicenseRequestSession {
    val defaultDataSourceFactory = InterceptingDataSourceFactory(
        requestType,
        HttpDataSourceFactories.createHttpDataSourceFactory(playerConfig.tweaksConfig.cronetEngine, false),
        eventDispatcher,
    )

    val dataSourceFactory = PlayerHttpDataSourceFactory(
        userAgent = userAgent,
        dataSourceType = requestType,
        baseDataSourceFactory = defaultDataSourceFactory,
        playerConfig = playerConfig,
        warningCallback = warningCallback,
    )
        // forceDefaultKeyRequest is passed on as forceDefaultLicenseUrl.
        return LicenseRequestSession(
            licenseUrl = licenseUrl,
            forceDefaultLicenseUrl = forceDefaultKeyRequest,
            dataSourceFactory = dataSourceFactory,
        )
}

/**
 * Headers are set one by one in map iteration order.
 */
private fun applyKeyRequestProperties(
    callback: LicenseRequestSession,
    httpHeaders: Map<String, String>
) {
    httpHeaders.forEach { (key, value) ->
        callback.setKeyRequestProperty(key, value)
    }
}

/**
 * A null session is ignored. When both hooks are null, no Callbacks object is set at all.
 */
private fun attachPrepareCallbacks(
    licenseSession: LicenseRequestSession?,
    prepareLicenseCallback: PrepareLicenseCallback?,
    prepareMessageCallback: PrepareMessageCallback?,
) {
    if (licenseSession == null) {
        return
    }

    if (prepareLicenseCallback != null || prepareMessageCallback != null) {
        licenseSession.setCallbacks(
            object : LicenseRequestSession.Callbacks {
                // A missing hook, or one that returns null, passes the data through unchanged.
                override fun prepareMessage(data: ByteArray): ByteArray {
                    return prepareMessageCallback?.prepareMessage(data) ?: data
                }

                override fun prepareLicense(response: ByteArray): ByteArray {
                    return prepareLicenseCallback?.prepareLicense(response) ?: response
                }
            },
        )
    }
}

/**
 * Bypasses createDrmCallback, so config headers, prepare hooks and the player's HTTP stack are not
 * used. The manager keeps the builder's default UUID. The pair holds the helper's two remaining
 * durations in seconds.
 */
internal fun getLicenseDurationRemaining(
    drmId: ByteArray,
    licenseUrl: String?,
    userAgent: String,
): Pair<Long, Long> {
    val helper = OfflineLicenseHelper(
        DefaultDrmSessionManager
                .Builder()
                .setKeyRequestParameters(null)
                .build(
                    HttpMediaDrmCallback(
                        licenseUrl,
                        false,
                        HttpDataSourceFactories.createDefaultFactory(userAgent),
                    ),
                ),
        DrmSessionEventListener.EventDispatcher(),
    )

    return helper.withLicenseHelper {
        getLicenseDurationRemainingSec(drmId)
    }
}
