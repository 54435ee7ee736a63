package com.bitmovin.player.core.offline

import com.bitmovin.player.offline.OfflineContent
import java.io.File

/**
 * All these files live under rootFolder/contentID, so contents with the same ID under one root
 * share them.
 */
internal val OfflineContent.dataFile
    get() = File(contentPath, "data")

internal val OfflineContent.wctnFile
    get() = File(contentPath, ".wctn")

internal val OfflineContent.ctnFile
    get() = File(contentPath, ".ctn")

/**
 * The content ID appears both as the folder name and as the file name prefix.
 */
internal val OfflineContent.contentDataFile
    get() = File(contentPath, "$contentID-data")

internal val OfflineContent.stateFile
    get() = File(contentPath, "state")

internal val OfflineContent.drmFile
    get() = File(contentPath, ".drm")

/**
 * The content folder of the offline content.
 */
internal val OfflineContent.contentPath
    get() = File(rootFolder, contentID).path

/**
 * Directory containing thumbnail data of the offline content.
 */
internal val OfflineContent.thumbDir
    get() = File(contentPath, "thumb")

/**
 * VTT file of the offline content.
 */
internal val OfflineContent.thumbVttFile
    get() = File(thumbDir, "thumb.vtt")
