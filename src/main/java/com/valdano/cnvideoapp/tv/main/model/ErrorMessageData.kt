/*
 * Models error messages as a sealed hierarchy. Each subclass wraps an error and fixes
 * popupRightaway, so a when over ErrorMessageData can cover all four cases.
 */
package com.valdano.cnvideoapp.tv.main.model

import com.valdano.android.PlayerError

import io.reactivex.functions.Action

/**
 *
 * @property popupRightaway when true displays the message immediately.
 * @property action optional action attached to the message.
 */

sealed class ErrorMessageData(
    val popupRightaway: Boolean,
    open val action: Action?) {

    /**
     * Only this case passes false, so player errors do not pop up right away.
     */
    data class VideoPlayerError(
        val error: PlayerError,
        override val action: Action? = null
    ) : ErrorMessageData(false,action)

    data class NfyTileLoadingError(
        val error: Throwable,
        override val action: Action? = null
    ) : ErrorMessageData(true,action)

    data class ShowTileLoadingError(
        val error: Throwable,
        override val action: Action? = null
    ) : ErrorMessageData(true,action)

    /**
     * As in the other cases, declaring action in the constructor makes it part of equals and copy.
     */
    data class AuthError(
        val error: Throwable,
        override val action: Action? = null
    ) : ErrorMessageData(true,action)
}
