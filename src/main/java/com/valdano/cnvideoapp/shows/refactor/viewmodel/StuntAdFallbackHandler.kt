/*
 * Turns any error into a call of the wrapped callback with emptyStuntAdData, so failure still
 * delivers a value.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.entities.StuntAdData
import com.valdano.cnvideoapp.domain.entities.emptyStuntAdData

internal class StuntAdFallbackHandler(private val callback: (StuntAdData) -> Unit) : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    callback.invoke(emptyStuntAdData)
  }
}
