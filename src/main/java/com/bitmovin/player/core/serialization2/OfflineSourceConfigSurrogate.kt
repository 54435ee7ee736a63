/*
 * Describes an offline source config in a form kotlinx serialization can encode. Runtime-only
 * values (url, type, sourceOptions and the two Files) are marked transient and only passed up to
 * SourceConfigSurrogateBase. The cache directory and state file are stored instead as absolute
 * path strings. Title, thumbnailTrack, drmId and isRestrictToOffline take no constructor defaults.
 */
package com.bitmovin.player.core.serialization2

import android.annotation.SuppressLint
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.File

/**
 * Transient constructor properties are never encoded, and on decode they take their declared
 * defaults. vr is left out of the output when it equals a fresh VrConfig(), and drmId is written
 * under the key drm_key.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.OfflineSourceConfigSurrogate")
@SuppressLint("UnknownNullness")
internal class OfflineSourceConfigSurrogate(
    @Transient
    private val url: String = "",
    @Transient
    private val type: SourceType = SourceType.Progressive,
    override val title: String?,
    override val description: String? = null,
    val poster: String? = null,
    private val isPersistentPoster: Boolean = false,
    @Transient
    private val sourceOptions: SourceOptions? = null,
    override val subtitleTracks: List<@Contextual SubtitleTrack> = emptyList(),
    @Contextual
    override val thumbnailTrack: ThumbnailTrack?,
    @Serializable(with = DrmConfigSerializer::class)
    override val drm: DrmConfig? = null,
    @Contextual
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    override val vr: VrConfig = VrConfig(),
    override val videoCodecPriority: List<String> = emptyList(),
    override val audioCodecPriority: List<String> = emptyList(),
    override val metadata: Map<String, String>? = null,
    @SerialName("drm_key")
    val drmId: ByteArray?,
    @Transient
    private val cacheDirectory: File? = null,
    @Transient
    private val trackStateFile: File? = null,
    @SerialName("restrict_to_offline")
    val isRestrictToOffline: Boolean,
) : SourceConfigSurrogateBase(
    url = url,
    type = type,
    poster = poster,
    isPersistentPoster = isPersistentPoster,
    sourceOptions = sourceOptions
) {
    // We serialize cacheDir and stateFile as File can't get serialized
    @SerialName("cache_dir")
    val cacheDir: String? = cacheDirectory?.absolutePath

    /**
     * Like cacheDir, this is computed once at construction from the File's absolute path and is
     * null when no file is given, so it is encoded as a plain string under state_file.
     */
    @SerialName("state_file")
    val stateFile: String? = trackStateFile?.absolutePath
}
