/*
 * Wraps a no-argument callback, and invoking the wrapper calls it once.
 */
package com.valdano.cnvideoapp.shows.refactor

private class ShowsViewModelSetCurrentShowCompleted(private val completed: () -> Unit):() -> Unit {
    override fun invoke() {
        completed()
    }
}
