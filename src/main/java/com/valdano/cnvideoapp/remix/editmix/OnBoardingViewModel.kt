/*
 * Backs the onboarding screens. It pulls its interactors from the application's Kodein container,
 * requests the category list and then the edit-mix show list through RxJava single observers, and
 * publishes the results through LiveData. initConfigData chains the two requests and emits both
 * lists together. onBoardingTilesByCategory sends the same show request from inside a coroutine
 * and turns the shows into tiles. Each tile is marked liked from the show states passed in.
 */
package com.valdano.cnvideoapp.remix.editmix

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.interactor.GetCategories
import com.valdano.cnvideoapp.domain.interactor.GetEditReMixList
import com.valdano.cnvideoapp.remix.editmix.onbording.OnBoardingTiles

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.di
import org.kodein.di.instance

class OnBoardingViewModel(application: Application) : AndroidViewModel(application), DIAware {

    /**
     * The container comes from the application context rather than an activity, and both
     * interactors below are resolved lazily from it on first use.
     */
    override val di by di { application.applicationContext }

    private val getCategories by instance<GetCategories>()
    private val getEditMixList by instance<GetEditReMixList>()

    val onIntroVideoComplete = MutableLiveData<Unit>()
    val onBoardingPageState = MutableLiveData<Pair<Int, Boolean>>()
    /**
     * Holds the categories paired with the shows, and is set only after the categories request and
     * then the shows request both succeed.
     */
    val configLiveData = MutableLiveData<Pair<List<Config.Category>, List<Show>>>()

    fun initConfigData() {
        viewModelScope.launch {
            getCategories {
                // The shows request starts inside the categories success callback, so it is never
                // sent when the categories request fails; `it` here is the captured categories
                // list.
                getShows { showList ->
                    configLiveData.value = Pair(it, showList)
                }
            }
        }
    }


    /**
     * Adapts the categories interactor to a Consumer, which runs only on success; Unit is passed
     * as the request parameter.
     */
    private fun getCategories(consumer: Consumer<List<Config.Category>>) {
        getCategories.execute(object : DisposableSingleObserver<List<Config.Category>>() {
            override fun onSuccess(t: List<Config.Category>) {
                consumer.accept(t)
            }

            override fun onError(e: Throwable) {
            }
        }, Unit)
    }


    /**
     * Same adapter for the edit-mix show list, used by initConfigData.
     */
    private fun getShows(consumer: Consumer<List<Show>>) {
        getEditMixList.execute(object : DisposableSingleObserver<List<Show>>() {
            override fun onSuccess(t: List<Show>) {
                consumer.accept(t)
            }

            override fun onError(e: Throwable) {

            }
        }, Unit)
    }

    /**
     * Suspends until the show request finishes; filter is compared against each show's category
     * index, and -1 selects the grouped layout.
     */
    suspend fun onBoardingTilesByCategory(
        filter: Int,
        showStates: List<ShowState>
    ): List<OnBoardingTiles> {
        return suspendCancellableCoroutine { cont ->
            val onShows = Consumer<List<Show>> {
                // A filter of -1 lists cartoon shows, then a separator, then cartoonito shows
                val tiles = when (filter == -1) {
                    // For filter 2, only shows whose category index is 2 remain; each becomes a
                    // ShowWrapper flagged liked when any state has status LIKED and that show's
                    // id.
                    false -> it.filter { show -> show.category.index == filter }
                        .map { show ->
                            OnBoardingTiles.ShowWrapper(
                                showStates.any { s -> s.status == ShowState.Status.LIKED && s.showId == show.id },
                                show
                            )
                        }
                    true -> {
                        // Shows in any category other than CARTOON or CARTOONITO are left out
                        // here; 3 cartoon and 2 cartoonito shows give 6 tiles, with the separator
                        // at index 3.
                        val mTiles = it.filter { show -> show.category == Show.ShowCategory.CARTOON }
                            .map { show ->
                                OnBoardingTiles.ShowWrapper(
                                    showStates.any { s -> s.status == ShowState.Status.LIKED && s.showId == show.id },
                                    show
                                )
                            }.toMutableList<OnBoardingTiles>()
                        mTiles.add(OnBoardingTiles.Seperator(-1))
                        mTiles.addAll(it.filter { show -> show.category == Show.ShowCategory.CARTOONITO }
                            .map { show ->
                                OnBoardingTiles.ShowWrapper(
                                    showStates.any { s -> s.status == ShowState.Status.LIKED && s.showId == show.id },
                                    show
                                )
                            })
                        mTiles
                    }
                }
                // Resumes with no cancellation handler, once the shows request succeeds; a failed
                // request resumes the caller with no tiles (the callers launch it without a catch).
                cont.resume(tiles, null)
            }
            // Sends the same request as getShows, but each callback resumes the continuation
            // directly instead of going through a Consumer.
            getEditMixList.execute(object : DisposableSingleObserver<List<Show>>() {
                override fun onSuccess(t: List<Show>) {
                    onShows.accept(t)
                }

                override fun onError(e: Throwable) {
                    cont.resume(emptyList(), null)
                }
            }, Unit)
        }
    }
}
