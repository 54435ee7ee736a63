/*
 * Error handler that takes any Throwable and returns without effect.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelGetPlayingNextVideoError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
