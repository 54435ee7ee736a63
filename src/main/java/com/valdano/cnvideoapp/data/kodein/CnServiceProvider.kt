/*
 * Builds the CnService API client with Retrofit. Moshi with the reflective Kotlin adapter parses
 * the JSON, and the OkHttpClient bound under the tag "CN" sends the requests. The RxJava2 call
 * adapter lets service methods return Rx types. Each call builds a new Moshi and Retrofit
 * instance.
 */
package com.valdano.cnvideoapp.data.kodein

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valdano.cnvideoapp.data.service.CnService

import okhttp3.OkHttpClient

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

internal object CnServiceProvider : (NoArgBindingDI<Any>) -> CnService {
    override fun invoke(singleton: NoArgBindingDI<Any>): CnService {
        // The Kotlin adapter reads the DTOs' constructors (they have no generated adapters).
        val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

        // The base URL is fixed here, so pointing the service at another host means changing this
        // string.
        return Retrofit.Builder()
                .baseUrl("https://dev-api.tvchannel.example")
                .client(singleton.directDI.instance<OkHttpClient>("CN"))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CnService::class.java)
    }
}
