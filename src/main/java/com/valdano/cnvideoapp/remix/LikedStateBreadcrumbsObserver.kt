/*
 * Records a state breadcrumb naming every show a single-value query emits, tagged with the source
 * given at construction.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.breadcrumbs.likesStateChanged
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.Show

import io.reactivex.observers.DisposableSingleObserver

class LikedStateBreadcrumbsObserver(private val favoriteAddedSource: String) : DisposableSingleObserver<List<Show>>() {

    override fun onSuccess(t: List<Show>) {
        // Names are comma-joined, so shows A and B give "A,B".
        likesStateChanged(
                Breadcrumb.State,
                favoriteAddedSource,
                t.joinToString(separator = ",", transform = ShowNameTransform)
        )
    }

    /**
     * A failed query leaves no breadcrumb.
     */
    override fun onError(e: Throwable) {
        //no-op
    }
}
