/*
 * Single observer that records a likes-state breadcrumb built from the favorite source and the
 * received shows' names; errors are dropped without a breadcrumb.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.breadcrumbs.likesStateChanged
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.Show

import io.reactivex.observers.DisposableSingleObserver

class LikedStateBreadcrumbsObserver(private val favoriteAddedSource: String) :
    DisposableSingleObserver<List<Show>>() {
  override fun onSuccess(t: List<Show>) {
    // Names are comma-joined through ShowNameSelector, so shows named A and B give "A,B", and an
    // empty list gives an empty string.
    likesStateChanged(
        Breadcrumb.State,
        favoriteAddedSource,
        t.joinToString(",", transform = ShowNameSelector)
    )
  }

  override fun onError(e: Throwable) {
    // no-op
  }
}
