/*
 * Holds the two Widevine preparation callbacks and flattens them into an Android Parcel through
 * the write and create helpers of ParcelableCreator. The message callback is written before the
 * license callback, and the creator reads them in that order. Swapping either side would hand each
 * callback to the wrong field.
 */
package com.bitmovin.player.core.offline5

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.drm.PrepareLicenseCallback
import com.bitmovin.player.api.drm.PrepareMessageCallback
import com.bitmovin.player.core.util.ParcelableCreator

internal data class WidevineCallbacks(
    val prepareMessageCallback: PrepareMessageCallback?,
    val prepareLicenseCallback: PrepareLicenseCallback?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(ParcelableCreator) {
            prepareMessageCallback.write(out, flags)
            prepareLicenseCallback.write(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidevineCallbacks> = WidevineCallbacksCreator()
    }

    class WidevineCallbacksCreator : Parcelable.Creator<WidevineCallbacks> {
        override fun createFromParcel(parcel: Parcel) = with(ParcelableCreator) {
            WidevineCallbacks(
                prepareMessageCallback = create(parcel) as PrepareMessageCallback?,
                prepareLicenseCallback = create(parcel) as PrepareLicenseCallback?,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<WidevineCallbacks>(size)
    }
}
