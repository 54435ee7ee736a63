/*
 * Builds an OkHttpClient whose requests pass through AuthHeaderInterceptor and whose responses are
 * cached in the File bound under "cache". That File is resolved in the application context. A
 * custom dispatcher limits how many requests run in parallel.
 */
package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import android.content.Context

import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

import org.kodein.di.on
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

import java.io.File

internal class OkHttpClientProvider(private val app: Application) : (NoArgBindingDI<Any>) -> OkHttpClient {
    override fun invoke(singleton: NoArgBindingDI<Any>): OkHttpClient {
        // At most 3 requests run at once across all hosts, and further calls wait in the
        // dispatcher's queue.
        val maxRequests = 3
        val dispatcher = Dispatcher().apply {
            this.maxRequests = maxRequests
        }

        // The cache size limit is 10 * 1024 * 1024 = 10,485,760 bytes.
        return OkHttpClient.Builder()
                // Interceptors are for adding extra data or changing the request
                .addInterceptor(AuthHeaderInterceptor(singleton))
                // Our cache directory and size
                .cache(Cache(singleton.directDI.on(app.applicationContext).instance<File>("cache"), 10 * 1024 * 1024L))
                // our custom dispatcher
                .dispatcher(dispatcher)
                .build()
    }
}
