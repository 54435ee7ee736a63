/*
 * Throwable consumer that ignores its argument and has no side effects.
 */
package com.valdano.cnvideoapp.shows.refactor

private object ShowsViewModelLikedNotificationShowDialogError:((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {}
}
