/*
 * Supplies the application-wide Context, read from the held Application on every invocation.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import android.app.Application
import android.content.Context

internal class ApplicationContextProvider(private val application: Application) : () -> Context {

  override fun invoke(): Context = application.applicationContext
}
