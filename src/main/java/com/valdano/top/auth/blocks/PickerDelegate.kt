package com.valdano.top.auth.blocks

import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.model.ProviderImageRequest

/**
 * PickerDelegate provides functions to interact
 * with the user's selection of provider to record
 * in the Auth SDK.
 */
interface PickerDelegate {

    fun isAuthenticated(callback: (value: Boolean) -> Unit)
    /**
     * The provider may be null. The callback carries Unit and only signals completion.
     */
    fun didSelectProvider(provider: Provider?, callback: (value: Unit) -> Unit)
    fun buildImageURL(providerImageRequest: ProviderImageRequest?, callback: (value: String?) -> Unit)
    /**
     * Has no callback, so callers get no confirmation.
     */
    fun cancelAuthentication()
}
