/*
 * Bundles the resource-identifier callback with the DRM callbacks so both can be flattened into
 * one Android Parcel. The resource callback is written first and the DRM callbacks follow, and the
 * creator reads them back in that same order.
 */
package com.bitmovin.player.core.offline5

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.offline.ResourceIdentifierCallback

internal data class OfflineContentCallbacks(
    val resourceIdentifierCallback: ResourceIdentifierCallback?,
    val drmCallbacks: DrmCallbacks
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A callback that is not Parcelable is written as null here, so it is restored as null.
        out.writeParcelable(resourceIdentifierCallback as? Parcelable, flags)
        drmCallbacks.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineContentCallbacks> = OfflineContentCallbacksCreator()
    }

    class OfflineContentCallbacksCreator : Parcelable.Creator<OfflineContentCallbacks> {
        override fun createFromParcel(parcel: Parcel) = OfflineContentCallbacks(
            resourceIdentifierCallback = parcel.readParcelable<Parcelable>(OfflineContentCallbacks::class.java.classLoader) as ResourceIdentifierCallback?,
            drmCallbacks = DrmCallbacks.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<OfflineContentCallbacks>(size)
    }
}
