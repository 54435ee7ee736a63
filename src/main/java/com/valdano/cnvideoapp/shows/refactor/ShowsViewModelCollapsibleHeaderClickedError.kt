/*
 * Error callback that accepts a Throwable and ignores it entirely.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelCollapsibleHeaderClickedError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
