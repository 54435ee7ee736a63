/*
 * Function object that discards any Throwable passed to it, doing nothing.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelIsShowHomeError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
