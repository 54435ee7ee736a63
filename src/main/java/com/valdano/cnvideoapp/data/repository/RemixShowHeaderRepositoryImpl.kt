/*
 * Builds the remix screen's header list. It first resolves the auth state and the config. It then
 * fetches show header DTOs from a URL built from the config for the current user, and turns them
 * into domain headers with an NfY entry first. The converted list goes to a LatestValueCache,
 * which clearShowHeaderFeed clears. The chosen show id lives in a mutable field and is applied as
 * copies on every read. A change in authentication state between reads resets that choice.
 */
package com.valdano.cnvideoapp.data.repository

import android.graphics.Color
import com.valdano.cnvideoapp.data.base.LatestValueCache
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.RemixShowHeaderDto
import com.valdano.cnvideoapp.domain.entities.RemixHeader
import com.valdano.cnvideoapp.domain.entities.Show
import app.model.User
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.RemixShowHeaderRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class RemixShowHeaderRepositoryImpl(override val di: DI) : RemixShowHeaderRepository, DIAware {

  private val authManager by instance<AuthManager>()
  private val cnService by instance<CnService>()
  private val showRepo by instance<ShowsRepository>()
  private val configRepo by instance<ConfigRepository>()
  private val showHeadersFeed: LatestValueCache<List<RemixHeader>>
  /**
   * Each auth result in getShowHeaderFeed is checked against this flag. It starts false, so the
   * first read while authenticated discards any selection made earlier.
   */
  private var isPreviouslyAuthenticated = false
  /**
   * Null means the NfY header is the selection.
   */
  private var selectedShowId: String? = null

  private data class Info(val url: String, val userId: String, val isAuthenticated: Boolean)

  init {
    /**
     * Nothing runs until the chain is subscribed, and the user id and auth flag are read only at
     * that point, on the io scheduler.
     */
    val single = authManager.isAuthenticated()
      .flatMap { authInfo ->
        configRepo.getConfig()
          .flatMap { config ->
            cnService.getShowHeaders(
              config.remixShowHeadersUrl.transformCnUrl(
                User.currentUser.id,
                authInfo.isAuthenticated
              )
            )
          }
      }
      .map { transform(it) }
      .subscribeOn(Schedulers.io())

    showHeadersFeed = LatestValueCache(single)
  }

  override fun clearShowHeaderFeed() {
    showHeadersFeed.clear()
  }

  override fun getShowHeaderFeed(): Single<List<RemixHeader>> {
    return authManager.isAuthenticated().flatMap {
      // A change in authentication state drops the current selection
      if (isPreviouslyAuthenticated != it.isAuthenticated) {
        selectedShowId = null
        isPreviouslyAuthenticated = it.isAuthenticated
      }
      // Selection is applied to copies of the cached list, so the cached entries keep selected =
      // false and changing the selection needs no refetch.
      showHeadersFeed.get().map { feed ->
        injectSelected(feed)
      }
    }
  }

  override fun selectShowHead(showId: String?): Single<List<RemixHeader>> {
    selectedShowId = showId
    // The new id passes through the same auth check, so it is dropped at once if the auth state
    // changed since the last read.
    return getShowHeaderFeed()
  }

  override fun getSelectedShowNameAndCategory(): Single<Pair<String, Show.ShowCategory>> {
    // With no selection this emits an empty name and CARTOON without any lookup.
    return selectedShowId?.let { selectedId ->
      showRepo.getShowById(selectedId).map {
        it.name to it.category
      }
    } ?: Single.just("" to Show.ShowCategory.CARTOON)
  }

  /**
   * Unknown category ints fall back to CARTOON and a null head URL becomes "". Color.parseColor
   * throws IllegalArgumentException on an unparseable color, which fails the Single.
   */
  private fun transform(dataListDto: List<RemixShowHeaderDto>): List<RemixHeader> {
    return mutableListOf<RemixHeader>().apply {
      add(
        RemixHeader.NfY(selected = false)
      )
      addAll(
        dataListDto.map {
          RemixHeader.Show(
            selected = false,
            showId = it.showId,
            category = Show.ShowCategory.getFromInt(it.category) ?: Show.ShowCategory.CARTOON,
            color = Color.parseColor(it.color),
            characterHeadUrl = it.characterHeadUrl ?: "",
            unwatchedCount = it.unwatchedCount.toInt(),
            videoListUrl = it.videoListUrl
          )
        }
      )
    }.toList()
  }

  // Marks the selected header; falls back to the NfY header when no header matches the selection
  private fun injectSelected(list: List<RemixHeader>): List<RemixHeader> {
    val hasSelected =
      list.any { (it is RemixHeader.Show && it.showId == selectedShowId) || (it is RemixHeader.NfY && selectedShowId == null) }
    val mutableList = mutableListOf<RemixHeader>()
    // For example, if the selected id is "42" and no header has it, NfY is marked and every Show
    // stays unselected.
    if (!hasSelected) {
      list.forEach {
        if (it is RemixHeader.NfY) {
          mutableList.add(it.copy(selected = true))
        } else {
          mutableList.add(it)
        }
      }
    } else {
      // For example, if the selected id is "7" and it matches, that Show is marked, NfY is not,
      // and the other Shows stay unselected.
      val selectId = selectedShowId
      list.forEach {
        mutableList += if (it is RemixHeader.NfY) {
          val isSelected = selectId.isNullOrEmpty()
          it.copy(selected = isSelected)
        } else {
          it as RemixHeader.Show
          val isSelected = it.showId == selectedShowId
          it.copy(selected = isSelected)
        }
      }
    }
    return mutableList.toList()
  }
}
