package com.bitmovin.player.api.network

/** What an HTTP request of the player fetches. */
enum class HttpRequestType {
    ManifestDash,
    ManifestHlsMaster,
    ManifestHlsVariant,
    ManifestSmooth,
    MediaProgressive,
    MediaAudio,
    MediaVideo,
    MediaSubtitles,
    MediaThumbnails,
    DrmLicenseWidevine,
    DrmLicensePlayReady,
    DrmLicenseNagraConnect,
    KeyHlsAes,
    Unknown,
}
