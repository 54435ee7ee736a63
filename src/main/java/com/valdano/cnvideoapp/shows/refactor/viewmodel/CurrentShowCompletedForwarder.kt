/*
 * Parameterless callback that runs the wrapped completion function once on each call.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal class CurrentShowCompletedForwarder(private val completed: () -> Unit) : () -> Unit {
  override fun invoke() {
    completed.invoke()
  }
}
