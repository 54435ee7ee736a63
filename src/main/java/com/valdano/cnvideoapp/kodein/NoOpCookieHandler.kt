package com.valdano.cnvideoapp.kodein

import java.net.CookieHandler
import java.net.URI

// Stores no cookies and passes the request headers through unchanged.
class NoOpCookieHandler : CookieHandler() {

    /**
     * Adds no cookie headers; returns the given map.
     */
    override fun get(uri: URI, map: MutableMap<String, MutableList<String>>): MutableMap<String, MutableList<String>> {
        return map
    }

    /**
     * Received cookies are discarded.
     */
    override fun put(uri: URI, map: MutableMap<String, MutableList<String>>) {}
}
