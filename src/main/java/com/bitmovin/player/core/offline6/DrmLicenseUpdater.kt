/*
 * Keeps the offline Widevine license of one downloaded item current, as a Runnable whose run
 * passes the result of updateLicense, or any exception, to an optional listener. updateLicense
 * reads the stored track states and license file, then chooses one of five paths: delete the
 * license, renew it, release and refetch it, skip, or fetch a first one. How long the stored
 * license has left decides among renew, refetch and skip. Fetching resolves a DRM-carrying Format
 * from a DASH, HLS or Smooth manifest. It loads that manifest through an HTTP data source factory
 * that reports warnings and, when a cache is given, reads through the download cache.
 */
package com.bitmovin.player.core.offline6

import android.content.Context
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifestParser
import androidx.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.drmlicense.downloadOfflineLicense
import com.bitmovin.player.core.drmlicense.getLicenseDurationRemaining
import com.bitmovin.player.core.drmlicense.releaseOfflineLicense
import com.bitmovin.player.core.drmlicense.renewOfflineLicense
import com.bitmovin.player.core.datasource.createCacheFactory
import com.bitmovin.player.core.datasource2.HttpDataSourceFactories
import com.bitmovin.player.core.datasource2.WarningHttpDataSourceFactory
import com.bitmovin.player.core.deficiency.OfflineWarningCallback
import com.bitmovin.player.core.deficiency.SourceInfoCallback
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import com.bitmovin.player.core.offline.contentDataFile
import com.bitmovin.player.core.offline.dataFile
import com.bitmovin.player.core.offline.drmFile
import com.bitmovin.player.core.offline.OfflineDownloadHelper
import com.bitmovin.player.core.offline2.CacheFactory
import com.bitmovin.player.core.storage.FileSource
import com.bitmovin.player.core.storage.fromFile
import com.bitmovin.player.core.util.DispatcherFactoryProvider
import com.bitmovin.player.core.util.toMediaItem
import com.bitmovin.player.core.trackstate.KeySystemFactory
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException

/**
 * removeWhenEmpty lets an empty track list delete the stored license; a null streamKeys means no
 * track selection was given, which disables the HLS skip check and makes fetches resolve the
 * format without a stream key.
 */
class DrmLicenseUpdater internal constructor(
    private val offlineContent: OfflineContent,
    private val userAgent: String,
    private val removeWhenEmpty: Boolean = true,
    private val streamKeys: List<StreamKey>? = null,
    private val sourceWarningCallback: SourceWarningCallback,
    private val sourceInfoCallback: SourceInfoCallback,
    private val offlineWarningCallback: OfflineWarningCallback,
    private val context: Context,
) : Runnable {
    /**
     * Results are keyed by the content ID of the offline content.
     */
    interface LicenseUpdateListener {
        fun onLicenseResult(contentId: String, updated: Boolean)

        fun onLicenseError(contentId: String, exception: Exception)
    }

    /**
     * Must be set before run for results to be delivered; while null, outcomes and errors are
     * dropped.
     */
    var listener: LicenseUpdateListener? = null
    /**
     * Every exception from the update is caught here and handed to onLicenseError, so nothing
     * propagates out of the executing thread.
     */
    override fun run() {
        try {
            val licenseUpdated = updateLicense()
            listener?.onLicenseResult(offlineContent.contentID, licenseUpdated)
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onLicenseError(offlineContent.contentID, e)
        }
    }

    /**
     * Downloads and parses the Smooth manifest synchronously on the calling thread; load or parse
     * failures propagate to the caller.
     */
    private fun loadSmoothManifest(
        sourceConfig: SourceConfig,
        dataSourceFactory: DataSource.Factory,
    ): SsManifest {
        return ParsingLoadable.load(
            dataSourceFactory.createDataSource(),
            SsManifestParser(),
            Uri.parse(sourceConfig.url),
            C.DATA_TYPE_MANIFEST,
        )
    }

    /**
     * Returns true when the license was renewed, refetched, newly written or deleted while one
     * existed, and false when it was skipped, absent or could not be fetched.
     */
    fun updateLicense(): Boolean {
        // HLS stream key downloads without any variant stream selected have no license to update
        if (offlineContent.sourceConfig.type == SourceType.Hls) {
            // Example: streamKeys holding only StreamKey(0, 1, 0) has no key with group 0, so the
            // filter is empty and the update is skipped; null streamKeys yields false and the
            // update continues.
            val noVariantStreamsSelected = streamKeys?.filter { it.groupIndex == 0 }?.isEmpty() ?: false
            if (noVariantStreamsSelected) {
                sourceInfoCallback.onInfo("Skipping license update for non variant HLS track.")
                listener?.onLicenseResult(offlineContent.contentID, false)
                return false
            }
        }

        // only Widevine licenses are updated
        val drmConfig = offlineContent.sourceConfig.drmConfig?.takeIf { it.uuid == WidevineConfig.UUID } ?: return false

        // The track states are read from the content data file with every handler KeySystemFactory
        // provides; an empty result means no tracks remain in the download.
        val selector = KeySystemFactory.create(offlineContent.contentDataFile)
        val trackStates = selector.load(*KeySystemFactory.handlers)
        val licenseFile = fromFile(offlineContent.drmFile)

        // if no tracks are left in the download manifest,
        // the license can be removed as well
        val givenUpLicense = trackStates.isEmpty()

        // Read before any deletion so the return value below reports whether a stored license
        // actually existed.
        val licenseData: ByteArray? = licenseFile.read()
        // With removeWhenEmpty false, an empty track list falls through and the license is still
        // updated.
        if (removeWhenEmpty && givenUpLicense) {
            sourceInfoCallback.onInfo("Removing offline license")
            licenseFile.delete()
            return licenseData != null
        }

        // the cache is only created when a data source factory is needed
        val cache = lazy {
            // Being lazy, the cache is opened only on the two fetch paths; the delete, renew and
            // skip paths never touch it.
            CacheFactory.getCache(
                offlineContent.dataFile,
                context,
            )
        }

        // An empty stored byte array is handled like a missing license and triggers a fresh fetch.
        if (licenseData != null && licenseData.isNotEmpty()) {
            // Both values come back as Long?, read with getFirst and getSecond, and Long.MAX_VALUE
            // in both means unlimited. Example: (MAX, MAX) skips, while (3600000, MAX) renews or
            // replaces. A null value also differs from MAX and so leads to renewal or replacement.
            val licenseDuration = getLicenseDurationRemaining(
                licenseData,
                drmConfig.licenseUrl,
                userAgent,
            )
            val expiredTimeInMill = licenseDuration.getFirst() as Long?
            val timeout = licenseDuration.getSecond() as Long?

            // a license with a limited duration is renewed or replaced
            if (expiredTimeInMill != Long.MAX_VALUE || timeout != Long.MAX_VALUE) {
                // renewable licenses are renewed in place
                if (drmConfig.isLicenseRenewable) {
                    sourceInfoCallback.onInfo("Renew existing DRM license")
                    // Renewal works on the stored license bytes; its exceptions are not caught
                    // here and reach run.
                    renewOfflineLicense(
                        licenseData,
                        drmConfig,
                        userAgent,
                        sourceWarningCallback,
                    )
                    return true
                } else {
                    try {
                        sourceInfoCallback.onInfo("Release DRM license")
                        // Only a DrmSessionException from the release is turned into a warning, so
                        // the refetch below still runs; other exceptions abort the update.
                        releaseOfflineLicense(
                            licenseData,
                            drmConfig,
                            userAgent,
                            sourceWarningCallback,
                        )
                    } catch (ex: DrmSession.DrmSessionException) {
                        offlineWarningCallback.onWarning(
                            OfflineWarningCode.DrmLicenseReleaseFailed,
                            "Releasing the DRM license failed. Please check if the DRM server is " +
                                "properly configured to support releasing acquired licenses Reason: ${ex.message}",
                        )
                        ex.printStackTrace()
                    }
                    sourceInfoCallback.onInfo("Refetch DRM license")
                    fetchLicense(
                        drmConfig,
                        licenseFile,
                        streamKeys,
                        createDataSourceFactory(cache.value, offlineContent.resourceIdentifierCallback),
                    )
                    return true // fetched a new one
                }
            } else {
                // the license does not expire, so no update is needed
                sourceInfoCallback.onInfo("Skip license update because of enough remaining license duration")
                return false
            }
        } else {
            // no license fetched before, we fetch it now
            return fetchLicense(
                drmConfig,
                licenseFile,
                streamKeys,
                createDataSourceFactory(cache.value, offlineContent.resourceIdentifierCallback),
            )
        }
    }

    /**
     * Downloads and parses the DASH manifest synchronously; failures propagate.
     */
    private fun loadDashManifest(
        sourceConfig: SourceConfig,
        dataSourceFactory: DataSource.Factory,
    ): DashManifest {
        return ParsingLoadable.load(
            dataSourceFactory.createDataSource(),
            DashManifestParser(),
            Uri.parse(sourceConfig.url),
            C.DATA_TYPE_MANIFEST,
        )
    }

    /**
     * Reads the sample format from the representation's media data and merges the manifest's
     * format info into it; if nothing could be loaded, the manifest format is used as is.
     */
    @Throws(IOException::class)
    private fun loadRepresentationFormat(
        manifest: DashManifest,
        streamKey: StreamKey,
        dataSourceFactory: DataSource.Factory,
    ): Format {
        val representation = manifest.getRepresentation(streamKey)
        val sampleFormat = DashUtil.loadSampleFormat(
            dataSourceFactory.createDataSource(),
            manifest.getAdaptationType(streamKey),
            representation,
        )

        return sampleFormat?.withManifestFormatInfo(representation.format) ?: representation.format
    }

    /**
     * With a stream key, that representation's format is returned, which is never null. Only
     * without a key does it fall back to the DRM-bearing format of period 0.
     */
    private fun loadDashFormat(
        manifest: DashManifest,
        streamKey: StreamKey?,
        dataSourceFactory: DataSource.Factory,
    ): Format? {
        return streamKey?.let { loadRepresentationFormat(manifest, it, dataSourceFactory) }
            ?: DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(), manifest.getPeriod(0))
    }

    /**
     * HTTP requests go through the default factory wrapped for warning reporting; a non-null cache
     * adds a caching layer on top, otherwise the plain HTTP factory is returned.
     */
    private fun createDataSourceFactory(
        cache: Cache?,
        resourceIdentifierCallback: ResourceIdentifierCallback?,
    ): DataSource.Factory {
        val sourceFactory = WarningHttpDataSourceFactory(
            null,
            sourceWarningCallback,
            HttpDataSourceFactories.createDefaultFactory(userAgent),
        )
        return cache?.let {
            sourceFactory.createCacheFactory(it, resourceIdentifierCallback, false)
        } ?: sourceFactory
    }

    /**
     * Only the first stream key is used to pick the format. Nothing is written, and false is
     * returned, when no format resolves or the license download yields null.
     */
    private fun fetchLicense(
        drmConfig: DrmConfig,
        licenseFile: FileSource,
        streamKeys: List<StreamKey>?,
        dataSourceFactory: DataSource.Factory,
    ): Boolean {
        val format = resolveFormat(offlineContent.sourceConfig, streamKeys?.firstOrNull(), dataSourceFactory)
            ?: return false
        val licenseData = downloadOfflineLicense(
            format,
            drmConfig,
            userAgent,
            sourceWarningCallback,
        )
        licenseFile.write(licenseData ?: return false)
        return true
    }

    /**
     * The helper is closed by use after the callback returns or throws, so the callback must not
     * keep it. The media source has chunkless preparation disabled, so media chunks are read for
     * track formats rather than playlist attributes alone.
     */
    private fun <T> doWithOffThreadDownloadHelper(
        sourceConfig: SourceConfig,
        streamKey: List<StreamKey>?,
        dataSourceFactory: DataSource.Factory,
        callback: (OfflineDownloadHelper) -> T,
    ): T {
        // A default PlayerConfig is used, so no player-level settings affect the media item built
        // here.
        val mediaItem = sourceConfig.toMediaItem(streamKey, PlayerConfig())
        return DispatcherFactoryProvider.getComponentFactory().createOfflineDownloadHelper().use {
            it.prepareDownloadHelper(
                mediaItem,
                HlsMediaSource.Factory(DefaultHlsDataSourceFactory(dataSourceFactory))
                    .setAllowChunklessPreparation(false)
                    .createMediaSource(mediaItem),
            )
            callback(it)
        }
    }

    /**
     * Source types other than DASH, HLS and Smooth resolve to null, which makes fetchLicense
     * return false.
     */
    private fun resolveFormat(
        sourceConfig: SourceConfig,
        streamKey: StreamKey?,
        dataSourceFactory: DataSource.Factory,
    ): Format? {
        return when (sourceConfig.type) {
            SourceType.Dash -> {
                val dashManifest = loadDashManifest(sourceConfig, dataSourceFactory)
                loadDashFormat(dashManifest, streamKey, dataSourceFactory)
            }
            SourceType.Hls -> {
                doWithOffThreadDownloadHelper(
                    sourceConfig,
                    streamKey?.let { listOf(it) },
                    dataSourceFactory,
                ) { downloadHelper ->
                    if (downloadHelper.waitForPreparation(5.0)) {
                        // The inner download helper may be null, which also yields no format.
                        downloadHelper.downloadHelper?.getDrmFormat()
                    } else {
                        // Reached when waitForPreparation returns false; the warning is reported
                        // and null is returned as the format.
                        sourceWarningCallback.onWarning(
                            SourceWarningCode.General,
                            "Failed to fetch asset data for DRM download",
                        )
                        null
                    }
                }
            }
            SourceType.Smooth -> {
                // Takes the first format, across all stream elements in order, that carries DRM
                // init data.
                loadSmoothManifest(sourceConfig, dataSourceFactory).getSmoothDrmFormat()
            }
            else -> null
        }
    }
}
