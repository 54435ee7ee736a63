/*
 * Numbers offline-download errors 3000 to 3008. OfflineWarningCode reuses 3000 and 3001, so keep
 * the enum type alongside the number.
 */
package com.bitmovin.player.api.deficiency

/** The OfflineErrorCode values the player reports. */
enum class OfflineErrorCode(override val value: Int) : ErrorCode {
    General(3000),
    DeadLock(3001),
    DownloadFailed(3002),
    DrmGeneral(3003),
    DrmUnsupported(3004),
    FileAccessDenied(3005),
    FolderLocked(3006),
    InsufficientStorage(3007),
    NoOptionsAvailable(3008),
    ;
}
