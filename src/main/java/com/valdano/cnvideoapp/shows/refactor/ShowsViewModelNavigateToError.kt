/*
 * Function object that accepts a Throwable and discards it without effect.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelNavigateToError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
