/*
 * Handles messages on the creating thread's looper: MSG_HIDE hides the MediaController, and
 * MSG_UPDATE_PROGRESS refreshes its views and then reschedules itself every second.
 */
package com.valdano.android.videoplayer.view

import android.os.Handler
import android.os.Message

import java.lang.ref.WeakReference

class ControllerHandler(mediaController: MediaController) : Handler() {
  /**
   * Holds the controller weakly, so queued messages don't keep it alive; once it is collected,
   * both messages do nothing to it.
   */
  private val mediaControllerRef by lazy { WeakReference(mediaController) }

  override fun handleMessage(msg: Message) {
    if (msg.what == MSG_HIDE) {
      mediaControllerRef?.get()?.hide()
    } else if (msg.what == MSG_UPDATE_PROGRESS) {
      mediaControllerRef?.get()?.updateViews()
      // Keeps refreshing the controller views once per second
      sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000)
    }
  }

  companion object {
    val MSG_HIDE = 0
    var MSG_UPDATE_PROGRESS = 1
      private set
  }
}
