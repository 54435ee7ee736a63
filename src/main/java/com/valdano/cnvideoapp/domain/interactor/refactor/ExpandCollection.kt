/*
 * Forwards a request to expand or collapse the entry at a given position to the shows repository,
 * and returns the resulting list as a Single.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class ExpandCollection(override val di: DI) :
  UseCase<List<ShowVideoListModel>, ExpandCollection.Params>(di), DIAware {

  private val showsRepository by instance<ShowsRepository>()

  override fun buildUseCaseSingle(params: Params): Single<List<ShowVideoListModel>> {
    return showsRepository.expandCollection(index = params.index, expand = params.expand)
  }

  /**
   * Both values are passed through unchanged; index is not range-checked here.
   */
  data class Params(val index: Int, val expand: Boolean)
}
