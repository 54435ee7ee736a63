/*
 * Forwards a load failure to an optional action; a null action ignores it.
 */
package com.valdano.cnvideoapp.tv.main

import io.reactivex.functions.Consumer

internal class LoadNfyFailConsumer(private val failAction: Consumer<Throwable>?) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    failAction?.accept(e)
  }

}
