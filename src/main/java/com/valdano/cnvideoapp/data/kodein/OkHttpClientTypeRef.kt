package com.valdano.cnvideoapp.data.kodein

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

/**
 * Subclassing keeps OkHttpClient as a generic supertype readable at runtime.
 */
class OkHttpClientTypeRef : TypeReference<OkHttpClient>()
