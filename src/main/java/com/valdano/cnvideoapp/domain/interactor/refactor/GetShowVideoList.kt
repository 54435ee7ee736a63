/*
 * Loads visible show categories for a URL and a focus value, unpacks both from a Pair of strings,
 * and returns the repository's list as a Single.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetShowVideoList(override val di: DI) :
  UseCase<List<ShowVideoListModel>, Pair<String, String>>(di), DIAware {

  private val showsRepository by instance<ShowsRepository>()

  /**
   * Order matters: first goes to url and second to focus, so Pair(a, b) sends a as the URL.
   */
  override fun buildUseCaseSingle(params: Pair<String, String>): Single<List<ShowVideoListModel>> {
    return showsRepository.getVisibleShowCategories(url = params.first, focus = params.second)
  }
}
