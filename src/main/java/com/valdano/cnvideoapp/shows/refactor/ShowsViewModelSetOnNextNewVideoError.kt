/*
 * Throwable handler with an empty invoke, so failures pass without notice.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelSetOnNextNewVideoError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
