/*
 * Defines a FreeView session block that nexusPlatform creates from a type name and a serialized
 * config. Callers start and end sessions, count time spent, and query expiration, remaining time
 * and total time through Result callbacks.
 */
package com.valdano.top.freeview

import com.valdano.nexus.nexusPlatform
import com.valdano.top.freeview.events.SessionEventCollection
import com.valdano.top.freeview.model.FreeViewConfig
import com.valdano.top.freeview.model.SessionContent
import com.valdano.top.freeview.utils.FreeViewVersion

import java.io.Closeable

interface FreeView : Closeable {
  fun startSession(content: SessionContent)
  fun endSession()
  fun incrementTimeSpent()
  val config: FreeViewConfig
  val events: SessionEventCollection
  fun getExpiration(handler: (Result<Number>) -> Unit)
  fun getTimeRemaining(handler: (Result<Number>) -> Unit)
  fun getTotalTime(handler: (Result<Number>) -> Unit)

  override fun close() {
    // Lets use blocks release the block through destroy.
    destroy()
  }

  fun destroy()

  companion object {
    fun create(config: FreeViewConfig, onFailure: ((Exception) -> Unit)?): FreeView {
      return nexusPlatform.createBlock(
        blockTypeName = "Freeview",
        serializedConfig = config.serialized()
      ) { error: Exception? ->
        if (error != null) {
          // Errors reach onFailure only when one is given; with null they are dropped.
          onFailure?.invoke(error)
        }
      } as FreeView
    }

    fun version(): String {
      return FreeViewVersion.libVersion
    }
  }
}
