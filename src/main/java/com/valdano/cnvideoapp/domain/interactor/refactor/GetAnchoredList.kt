/*
 * Asks the shows repository for its visible show categories anchored at one id, with an optional
 * focus id, and returns the list as a Single.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetAnchoredList(override val di: DI) :
  UseCase<List<ShowVideoListModel>, GetAnchoredList.PARAMS>(di), DIAware {

  private val showsRepository by instance<ShowsRepository>()

  override fun buildUseCaseSingle(params: PARAMS): Single<List<ShowVideoListModel>> {
    return showsRepository.getAnchoredVisibleShowCategories(
      url = params.url,
      anchorId = params.anchorId,
      focusId = params.focusId
    )
  }

  /**
   * focusId may be null and is forwarded as is; url and anchorId are always required.
   */
  data class PARAMS(val url: String,
                    val anchorId: String,
                    val focusId: String?)
}
