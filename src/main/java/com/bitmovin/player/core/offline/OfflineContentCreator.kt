/*
 * Recreates OfflineContent from a Parcel. It first reads with the flag set to false; if that read
 * throws, it rewinds to the start position and reads again with true.
 */
package com.bitmovin.player.core.offline

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.OfflineContentParcelHelper

internal object OfflineContentCreator : Parcelable.Creator<OfflineContent> {
    override fun createFromParcel(input: Parcel): OfflineContent? {
        val start: Int = input.dataPosition()
        return try {
            OfflineContentParcelHelper.read(input, false)
        } catch (e: Exception) {
            // The rewind is needed because the failed read has already consumed part of the
            // parcel.
            input.setDataPosition(start)
            OfflineContentParcelHelper.read(input, true)
        }
    }

    override fun newArray(size: Int): Array<OfflineContent?> = arrayOfNulls(size)
}
