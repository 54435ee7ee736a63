/*
 * Holds an impression URL with an optional id that defaults to null.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class Impression(val url: String, val id: String? = null) {

    @InternalPlayerApi
    companion object {

        /**
         * Shared blank-page URL constant, reachable without an Impression instance.
         */
        const val EMPTY_URL = "about:blank"
    }
}
