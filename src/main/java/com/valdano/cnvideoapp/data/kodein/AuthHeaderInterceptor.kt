/*
 * OkHttp interceptor that rebuilds each outgoing request with three added headers: a fixed accept
 * value, the auth key from AppConfig, and the container's "platformType" string.
 */
package com.valdano.cnvideoapp.data.kodein

import app.model.AppConfig

import okhttp3.Interceptor
import okhttp3.Response

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

class AuthHeaderInterceptor(private val di: NoArgBindingDI<Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The platformType string is looked up in the container on every request, not cached in
        // the interceptor.
        val request = chain.request()
                .newBuilder()
                .addHeader("accept", "www.tvchannel.example+json; version=10")
                .addHeader("authentication", AppConfig.authKey)
                .addHeader("platform_type", di.directDI.instance<String>("platformType"))
                .build()

        // Only the rebuilt request goes on down the chain.
        return chain.proceed(request)
    }
}
