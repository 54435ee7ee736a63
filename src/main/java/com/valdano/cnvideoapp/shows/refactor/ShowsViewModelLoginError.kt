/*
 * Error handler that receives a Throwable and deliberately takes no action.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelLoginError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
