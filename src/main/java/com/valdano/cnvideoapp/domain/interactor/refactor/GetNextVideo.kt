/*
 * Returns the repository's next video as a Single, with Unit as its parameter since no input is
 * needed.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetNextVideo(override val di: DI) : UseCase<Video, Unit>(di), DIAware {

  private val showsRepository by instance<ShowsRepository>()

  /**
   * The repository decides which video is next; nothing is computed here.
   */
  override fun buildUseCaseSingle(params: Unit): Single<Video> {
    return showsRepository.getNextVideo()
  }
}
