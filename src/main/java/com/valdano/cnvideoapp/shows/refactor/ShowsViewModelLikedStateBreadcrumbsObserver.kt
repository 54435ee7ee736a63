/*
 * Logs a likes-state breadcrumb, tagged with the given source, when a list of shows arrives;
 * errors are ignored.
 */
package com.valdano.cnvideoapp.shows.refactor

import com.valdano.cnvideoapp.breadcrumbs.likesStateChanged
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.Show
import io.reactivex.observers.DisposableSingleObserver

class ShowsViewModelLikedStateBreadcrumbsObserver(private val favoriteAddedSource: String):DisposableSingleObserver<List<Show>>() {

    override fun onSuccess(t: List<Show>) {
        // Show names are joined with commas, so shows named A and B give "A,B".
        likesStateChanged(Breadcrumb.State, favoriteAddedSource, t.joinToString(",") { it.name })
    }

    override fun onError(e: Throwable) {}
}
