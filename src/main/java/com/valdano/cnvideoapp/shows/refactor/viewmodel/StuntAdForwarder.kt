/*
 * Passes each received StuntAdData unchanged to the wrapped callback, adding nothing else.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.entities.StuntAdData

internal class StuntAdForwarder(private val callback: (StuntAdData) -> Unit) : (StuntAdData) -> Unit {
  override fun invoke(ad: StuntAdData) {
    callback.invoke(ad)
  }
}
