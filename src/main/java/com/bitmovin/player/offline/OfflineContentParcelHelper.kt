package com.bitmovin.player.offline

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.core.serialization.offlineJson
import com.bitmovin.player.core.serialization2.OfflineContentSerializer

/**
 * Reads an [OfflineContent] from a parcel (OfflineContentCreator): the content in the offline Json,
 * then, when [withCallback] is set, its resource identifier callback as a Parcelable.
 */
internal object OfflineContentParcelHelper {
    fun read(parcel: Parcel, withCallback: Boolean): OfflineContent {
        val content = offlineJson().decodeFromString(OfflineContentSerializer, parcel.readString()!!)
        if (!withCallback) return content
        val callback = parcel.readParcelable<Parcelable>(OfflineContent::class.java.classLoader) as ResourceIdentifierCallback?
        return OfflineContent(content.sourceConfig, content.rootFolder, content.contentID, callback)
    }
}
