package com.valdano.android.videoplayer.exoplayer2.okhttp

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Every request leaves without cookies, because responses never fill anything that loadForRequest
 * could return.
 */
internal class SimpleCookieJar : CookieJar {

    /**
     * Discards the [cookies] of an HTTP response; nothing is stored.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = Unit

    /**
     * Returns no cookies for a request to [url].
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> = listOf()
}
