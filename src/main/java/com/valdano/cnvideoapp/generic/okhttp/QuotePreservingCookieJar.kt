package com.valdano.cnvideoapp.generic.okhttp

import com.valdano.cnvideoapp.common.okhttp.delimiterOffset
import com.valdano.cnvideoapp.common.okhttp.skipLeadingAsciiWhitespace
import com.valdano.cnvideoapp.common.okhttp.skipTrailingAsciiWhitespace
import java.io.IOException
import java.net.CookieHandler
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * An OkHttp cookie jar over a [CookieHandler]. Cookie values are handed on as the handler gives
 * them, quotes included.
 */
class QuotePreservingCookieJar(private val cookieHandler: CookieHandler) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val headers = mapOf("Set-Cookie" to cookies.map { it.toString() })
        try {
            cookieHandler.put(url.toUri(), headers)
        } catch (e: IOException) {
            // A handler that cannot store them loses these cookies; the response goes on.
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val headers = try {
            cookieHandler.get(url.toUri(), emptyMap())
        } catch (e: IOException) {
            return emptyList()
        }
        return headers.filterKeys { it.equals("Cookie", true) || it.equals("Cookie2", true) }
            .values.flatten()
            .flatMap { decodeHeader(url, it) }
    }

    /** Splits a request header ("a=1; b=\"2\"") into cookies for the url's host. */
    private fun decodeHeader(url: HttpUrl, header: String): List<Cookie> {
        val cookies = mutableListOf<Cookie>()
        var pos = 0
        val limit = header.length
        while (pos < limit) {
            val pairEnd = delimiterOffset(header, pos, limit, ";,")
            val equalsSign = delimiterOffset(header, pos, pairEnd, "=")
            val nameStart = skipLeadingAsciiWhitespace(header, pos, equalsSign)
            val name = header.substring(nameStart, skipTrailingAsciiWhitespace(header, nameStart, equalsSign))
            // Attributes such as $Version are not cookies.
            if (name.isNotEmpty() && !name.startsWith("$")) {
                val value = if (equalsSign < pairEnd) {
                    val valueStart = skipLeadingAsciiWhitespace(header, equalsSign + 1, pairEnd)
                    header.substring(valueStart, skipTrailingAsciiWhitespace(header, valueStart, pairEnd))
                } else ""
                cookies += Cookie.Builder().name(name).value(value).domain(url.host).build()
            }
            pos = pairEnd + 1
        }
        return cookies
    }
}
