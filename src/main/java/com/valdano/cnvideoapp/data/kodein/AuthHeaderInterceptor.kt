package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.domain.entities.Config

import okhttp3.Interceptor
import okhttp3.Response

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Adds the accept, authentication and platform_type headers to every request that goes through
 * this client.
 */
class AuthHeaderInterceptor(private val di: NoArgBindingDI<Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends a value, so a header of the same name already on the request stays and
        // is sent twice.
        val request = chain.request()
                .newBuilder()
                .addHeader("accept", "www.tvchannel.example+json; version=10")
                .addHeader("authentication", Config.authKey)
                .addHeader("platform_type", di.directDI.Instance(typeToken(AuthHeaderStringTypeToken().superType) as TypeToken<String>, "platformType"))
                .build()

        // Proceeds with the rebuilt request; the original request is not sent.
        return chain.proceed(request)
    }
}
