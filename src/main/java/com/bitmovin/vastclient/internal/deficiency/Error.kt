package com.bitmovin.vastclient.internal.deficiency

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * Each error carries the VastError whose code and message are reported through error tracking
 * URLs.
 */
@InternalPlayerApi
sealed interface Error {
    val vastError: VastError // The Error/Reason Message to use for the Error Macro in Error Tracking URLs if a particular error occurs.

    data object NoAdsError : Error {
        override val vastError: VastError
            get() = VastError.WrapperErrorNoVastResponse
    }

    data class NetworkError(val error: String, val responseCode: Int) : Error {
        override val vastError: VastError
            get() = VastError.GeneralWrapperError
    }

    /**
     * Not a data class: two TimeoutError instances never compare equal, and vastError is stored
     * per instance.
     */
    class TimeoutError : Error {
        override val vastError: VastError = VastError.WrapperErrorTimeout
    }

    data class ParseError(val message: String) : Error {
        override val vastError: VastError
            get() = VastError.XmlParsingError
    }
}
