/*
 * Writes one info-level Timber log line each time it is invoked.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import timber.log.Timber

internal object AdViewedLogger : () -> Unit {
  override fun invoke() {
    Timber.i("Ad marked viewed")
  }
}
