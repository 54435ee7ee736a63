package com.bitmovin.player.api.network

/** An HTTP request the player is about to send; callbacks may change it. */
open class HttpRequest(
    var url: String,
    var headers: Map<String, String> = emptyMap(),
    var body: ByteArray? = null,
    var method: String = "GET",
)

/** The answer to an [HttpRequest]. */
open class HttpResponse(
    val request: HttpRequest,
    var url: String,
    var status: Int,
    var headers: Map<String, String> = emptyMap(),
    var body: ByteArray,
)

/** Lets the app change a request before it is sent; null keeps it as is. */
fun interface PreprocessHttpRequestCallback {
    fun preprocessHttpRequest(type: HttpRequestType, request: HttpRequest): java.util.concurrent.Future<HttpRequest>?
}

/** Lets the app change a response before the player reads it; null keeps it as is. */
fun interface PreprocessHttpResponseCallback {
    fun preprocessHttpResponse(type: HttpRequestType, response: HttpResponse): java.util.concurrent.Future<HttpResponse>?
}
