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
     * The provider may be null (no provider chosen). The callback only signals completion or failure.
     */
    fun didSelectProvider(provider: Provider?, callback: (value: Result<Unit>) -> Unit)
    fun buildImageURL(providerImageRequest: ProviderImageRequest?, callback: (value: Result<Any>) -> Unit)
    /**
     * Has no callback, so callers get no confirmation.
     */
    fun cancelAuthentication()
}
