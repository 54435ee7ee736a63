/*
 * Maps a show to its name, the join transform LikedStateBreadcrumbsObserver uses.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.entities.Show

internal object ShowNameSelector : (Show) -> CharSequence {
  override fun invoke(show: Show): CharSequence = show.name
}
