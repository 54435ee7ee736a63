/*
 * Builds the TV navigation headers: three fixed headers (settings, liked, NfY) followed by one
 * header per show from the shows repository, wrapped in a LatestValueCache. Each read of the feed
 * waits for the authentication check. It then marks the selected header from selectedHeaderId,
 * refreshes each show's liked flag from the liked-shows list, and sets the featured-message
 * indicator from values kept in LocalStorage. clearShowHeaderFeed replaces the cache with one
 * built on a fresh getShows call. selectShowHead only records the id, which takes effect on the
 * next getShowHeaderFeed or getSelectedShowName call.
 */
package com.valdano.cnvideoapp.data.repository.tv

import com.valdano.cnvideoapp.data.base.LatestValueCache
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.tv.TvShowHeaderRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvShowHeaderRepositoryImpl(override val di: DI) : TvShowHeaderRepository, DIAware {
	private val authManager: AuthManager by instance()
	private val showRepo: ShowsRepository by instance()
	private var selectedHeaderId: String? = null
	private val localStorage: LocalStorage by instance()
	
	/**
	 * Built during construction, after showRepo's delegate above, and showHeadersFeed below is
	 * created from it, so these declarations must stay in this order.
	 */
	private var getFavoriteShowHeaders: Single<List<TvHeader>> = showRepo.getShows()
		.map { transform(it) }
		
	private var showHeadersFeed =
		LatestValueCache(getFavoriteShowHeaders.subscribeOn(Schedulers.io()))
	
	/**
	 * Cache busting functionality
	 */
	override fun clearShowHeaderFeed() {
		getFavoriteShowHeaders = showRepo.getShows()
			.map { transform(it) }
		showHeadersFeed = LatestValueCache(getFavoriteShowHeaders.subscribeOn(Schedulers.io()))
	}
	
	
	/**
	 * @returns [List] of available headers
	 */
	override fun getShowHeaderFeed(reOrder: Boolean): Single<List<TvHeader>> {
		
		// The auth result is not read here; the flatMap only makes the feed wait for it. The
		// injections run on every read because selection, likes and message state can change after
		// the shows are fetched.
		return authManager.isAuthenticated()
			.flatMap {
				showHeadersFeed.get()
					.map { injectSelected(it) }
					.map { (injectLiked(it)) }
					.map { injectInAppMessageStatus(it) }
			}
	}
	
	/**
	 *  Selects a particular header
	 *  @param[headerId] id of the header being selected
	 *  @returns [Single]
	 */
	override fun selectShowHead(headerId: String?): Single<Unit> {
		selectedHeaderId = headerId
		return Single.just(Unit)
	}
	
	override fun getSelectHeaderPosition(): Single<Int> {
		// Returns 2 whatever is selected; in lists built by transform, that index holds the NfY
		// header.
		return Single.just(2)
	}
	
	override fun getSelectedShowName(): Single<String> {
		// Fixed headers have no show behind them, so they and a missing selection give an empty
		// name; any other id is looked up in showRepo.
		if (selectedHeaderId == null) {
			return Single.just("")
		} else if (selectedHeaderId == TvHeader.HEADER_ID_SETTING ||
			selectedHeaderId == TvHeader.HEADER_ID_LIKED ||
			selectedHeaderId == TvHeader.HEADER_ID_NFY
		) {
			return Single.just("")
		}
		selectedHeaderId ?: return Single.just("")
		return showRepo.getShowById(selectedHeaderId!!).map { it.name }
	}
	
	/**
	 * Transforms the Api model into [TvHeader] model
	 *  @returns [List] of available headers
	 */
	private fun transform(dataListDto: List<Show>): List<TvHeader> {
		
		// Map shows to show headers
		val dataList: MutableList<TvHeader> =
			dataListDto.map {
				TvHeader.Show(
					selected = false,
					show = it,
					headerId = it.id,
					isLiked = it.showProps.isLiked,
					isNewShow = it.isNewShow
				)
			}.toMutableList()
		
		// Insert headers for Settings, Liked shows and NfY in front
		dataList.add(0, TvHeader.Setting(false))
		// Resulting order is Setting, Liked, NfY, then the shows. Example: shows [A, B] give
		// [Setting, Liked, NfY, A, B].
		dataList.add(1, TvHeader.Liked(false))
		dataList.add(2, TvHeader.NfY(false))
		
		return dataList
	}
	
	private fun injectLiked(headerList: List<TvHeader>): List<TvHeader> {
		// blockingGet waits for the liked shows on whatever thread runs this map.
		val likedShowHeaders = showRepo.getLikedShows().blockingGet()
		
		return headerList.map {
			if (it is TvHeader.Show) {
				// Writes into the Show object itself; data class copy is shallow, so the new
				// header holds this same updated Show.
				it.show.showProps.isLiked = likedShowHeaders.map {
					it.id
				}.contains(it.show.id)
				
				return@map it.copy(isLiked = it.show.showProps.isLiked)
			} else {
				it
			}
		}
	}
	
	private fun injectSelected(list: List<TvHeader>): List<TvHeader> {
		// With no selection, NfY is selected by default. Otherwise only the header whose headerId
		// equals selectedHeaderId is selected, and none is if no header matches.
		if (selectedHeaderId.isNullOrEmpty()) {
			val items: List<TvHeader> = list
				.map {
					when (it) {
						is TvHeader.Setting -> it.copy(
							selected = false
						)
						is TvHeader.Liked -> it.copy(
							selected = false
						)
						is TvHeader.NfY -> it.copy(
							selected = true
						)
						is TvHeader.Show -> it.copy(
							selected = false
						)
					}
					
				}
			return items
		} else {
			val items: List<TvHeader> = list
				.map {
					val shouldSelect = (selectedHeaderId == it.headerId)
					when (it) {
						is TvHeader.Setting -> it.copy(
							selected = shouldSelect
						)
						is TvHeader.Liked -> it.copy(
							selected = shouldSelect
						)
						is TvHeader.NfY -> it.copy(
							selected = shouldSelect
						)
						is TvHeader.Show -> it.copy(
							selected = shouldSelect
						)
					}
					
				}
			return items
		}
	}
	
	private fun injectInAppMessageStatus(list: List<TvHeader>): List<TvHeader> {
		return list.map {
			if(it is TvHeader.Show){
				val show = it.show
				if(it.show.featuredMessage.isNotEmpty()){
					
					// Missing keys read as -1. Each stored value is compared with the message's
					// hashCode, and when they differ the indicator or message flag is turned on;
					// only the indicator is copied into the header.
					val indicatorLoadCount = localStorage.getInt("${show.id}_indicator",-1)
					val messageLoadCount = localStorage.getInt("${show.id}_message",-1)
					
					show.showProps.showFeaturedIndicator = (indicatorLoadCount != show.featuredMessage.hashCode())
					show.showProps.showFeaturedMessage = (messageLoadCount != show.featuredMessage.hashCode())
					
					it.copy(
						showFeaturedIndicator = show.showProps.showFeaturedIndicator
					)
				}else{
					// Without a featured message the stored values are dropped, so a message that
					// appears later reads as unseen.
					localStorage.remove("${show.id}_indicator")
					localStorage.remove("${show.id}_message")
					
					it
				}
				
			}else{
				it
			}
		}
	}
}
