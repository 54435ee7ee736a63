package com.valdano.cnvideoapp.data.kodein

import okhttp3.OkHttpClient

import org.kodein.type.TypeReference

/**
 * The subclass keeps the OkHttpClient type argument so the "CN" binding can be found.
 */
class OkHttpClientTypeToken : TypeReference<OkHttpClient>()
