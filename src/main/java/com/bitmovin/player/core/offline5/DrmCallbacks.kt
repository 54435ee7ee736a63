/*
 * Carries the Widevine DRM callbacks through an Android Parcel. Writing hands off straight to
 * WidevineCallbacks with no header of its own, and the creator reads back through
 * WidevineCallbacks.CREATOR, so the two sides must stay in step.
 */
package com.bitmovin.player.core.offline5

import android.os.Parcel
import android.os.Parcelable

internal data class DrmCallbacks(
    val widevine: WidevineCallbacks,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        widevine.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrmCallbacks> = DrmCallbacksCreator()
    }

    class DrmCallbacksCreator : Parcelable.Creator<DrmCallbacks> {
        override fun createFromParcel(parcel: Parcel) = DrmCallbacks(
            widevine = WidevineCallbacks.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int) = arrayOfNulls<DrmCallbacks>(size)
    }
}
