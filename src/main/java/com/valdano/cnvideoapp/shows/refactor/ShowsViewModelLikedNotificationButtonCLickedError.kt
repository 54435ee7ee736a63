/*
 * Error callback with an empty body, so every Throwable is swallowed.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelLikedNotificationButtonCLickedError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
