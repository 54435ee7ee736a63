/*
 * Error callback that swallows any Throwable, leaving state and flow unchanged.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelSetCurrentShowError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
