/*
 * Loads visible show categories for a single URL string and returns the repository's list as a
 * Single.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetVisibleCategories(override val di: DI) :
  UseCase<List<ShowVideoListModel>, String>(di), DIAware {

  private val showsRepository by instance<ShowsRepository>()

  override fun buildUseCaseSingle(params: String): Single<List<ShowVideoListModel>> {
    // Unlike GetShowVideoList, this gives no focus argument and forwards only the URL.
    return showsRepository.getVisibleShowCategories(url = params)
  }
}
