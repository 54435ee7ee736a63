/*
 * Parcelize parceler that reads values back with this object's class loader, using the typed
 * readParcelable overload from API 33 on and the deprecated one below it.
 */
package com.bitmovin.player.core.util

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import kotlinx.parcelize.Parceler

internal object ParcelableCreator : Parceler<Any?> {
    override fun create(parcel: Parcel): Parcelable? {
        val classLoader = ParcelableCreator::class.java.classLoader

        return if (EnvironmentUtil.getBuildSdkInt() >= Build.VERSION_CODES.TIRAMISU)
            parcel.readParcelable(classLoader, Parcelable::class.java)
        else
            @Suppress("DEPRECATION") parcel.readParcelable(classLoader)
    }

    override fun Any?.write(parcel: Parcel, flags: Int) {
        // A value that is not Parcelable is written as null.
        parcel.writeParcelable(this as? Parcelable, flags)
    }
}
