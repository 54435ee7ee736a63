/*
 * Exposes the device-ID usage flag to the debug menu through two interactors resolved from the
 * application's DI container. Reads are synchronous, while writes run in viewModelScope, so a
 * pending write is cancelled if the view model is cleared.
 */
package com.valdano.cnvideoapp.debug

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.valdano.cnvideoapp.domain.interactor.DeviceIdUsageInteractor
import com.valdano.cnvideoapp.domain.interactor.SetUseDeviceIdInteractor

import kotlinx.coroutines.launch

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

import org.kodein.di.android.closestDI

class DebugMenuViewModel(application: Application): AndroidViewModel(application), DIAware {

    override val di: DI by closestDI { application.applicationContext }

    private val getIsUsingDeviceId by instance<DeviceIdUsageInteractor>()
    private val setUseDeviceId by instance<SetUseDeviceIdInteractor>()

    /**
     * A failed or null result from the interactor reads as false.
     */
    fun isUsingDeviceId() = getIsUsingDeviceId.execute().getOrNull() ?: false

    fun setUsingDeviceId(useDeviceId: Boolean) {
        viewModelScope.launch {
            setUseDeviceId.execute(useDeviceId)
        }
    }
}
