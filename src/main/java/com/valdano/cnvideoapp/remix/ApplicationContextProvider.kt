/*
 * Adapts an Application into a no-argument function that returns its application-level Context on
 * each call.
 */
package com.valdano.cnvideoapp.remix

import android.app.Application
import android.content.Context

internal class ApplicationContextProvider(private val application: Application): () -> Context {
    override fun invoke(): Context {
        return application.applicationContext
    }
}
