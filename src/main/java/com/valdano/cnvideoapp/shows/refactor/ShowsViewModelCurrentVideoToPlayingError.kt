/*
 * Throwable handler whose invoke does nothing, so errors are silently dropped.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelCurrentVideoToPlayingError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
