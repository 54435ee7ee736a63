/*
 * Loads categories and edit-mix shows through injected interactors and hands them to the UI,
 * either as LiveData or as a suspended list of onboarding tiles. initConfigData chains two
 * callback-style fetches, so configLiveData is set only after both succeed.
 * onBoardingTilesByCategory turns the callback-based ShowListMapper into a suspend function by
 * resuming a cancellable continuation with the filtered tiles. Failed fetches are logged and post
 * nothing.
 */
package com.valdano.cnvideoapp.remix.editmix

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.Show
import app.model.ShowState
import app.model.AppConfig
import com.valdano.cnvideoapp.domain.interactor.CartoonitoAssetsInteractor
import com.valdano.cnvideoapp.domain.interactor.EditMixlistShowsUseCase
import com.valdano.cnvideoapp.remix.editmix.onbording.ShowListItem
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import timber.log.Timber

class EditMixViewModel(application: Application) : AndroidViewModel(application), DIAware {
    override val di by closestDI { application.applicationContext }

    private val getCategories: CartoonitoAssetsInteractor by instance()

    private val getEditMixList: EditMixlistShowsUseCase by instance()


    val onIntroVideoComplete = MutableLiveData<Unit>()
    val onBoardingPageState = MutableLiveData<Pair<Int, Boolean>>()

    val configLiveData: MutableLiveData<Pair<List<AppConfig.Category2>, List<Show>>> = MutableLiveData()

    /**
     * Runs the callback only on success, with a null payload turned into an empty list. On failure
     * the callback never runs, so whatever was chained inside it is skipped.
     */
    private fun getCategories(m: (List<AppConfig.Category2>) -> Unit) {
            viewModelScope.launch {
                val result = getCategories.execute()
                if (result.isSuccess) {
                    m.invoke(result.getOrThrow().orEmpty())
                }
                // exceptionOrNull is non-null only for a failed result, so the success path logs
                // nothing.
                result.exceptionOrNull()?.let {
                    Timber.e(it)
                }
            }
    }

    /**
     * Works like getCategories, but the show list is passed through without an orEmpty fallback.
     */
    private fun getShows(m: (List<Show>) -> Unit) {
            viewModelScope.launch {
                val result = getEditMixList.execute()
                if (result.isSuccess) {
                    m.invoke(result.getOrThrow())
                }
                result.exceptionOrNull()?.let {
                    Timber.e(it)
                }
            }
    }



    /**
     * The show fetch starts only inside the categories callback, so the two requests run one after
     * the other. If either fails, configLiveData keeps its previous value.
     */
    fun initConfigData() {
            viewModelScope.launch {
                getCategories { categories ->
                    getShows {  shows ->
                        configLiveData.value = Pair(categories, shows)
                    }
                }
            }
    }

    suspend fun onBoardingTilesByCategory(index: Int, list: List<ShowState>): List<ShowListItem> =
            suspendCancellableCoroutine { continuation ->
                // Resumes with the mapped list when the show fetch succeeds, or with an empty list
                // when it fails (the callers launch it without a catch).
                viewModelScope.launch {
                    val result = getEditMixList.execute()
                    if (result.isSuccess) {
                        // The mapper resumes the continuation itself once it has built the tiles.
                        ShowListMapper(continuation, index, list).invoke(result.getOrThrow())
                    } else {
                        result.exceptionOrNull()?.let { Timber.e(it) }
                        continuation.resume(emptyList(), null)
                    }
                }
            }

    private class ShowListMapper(private val continuation: CancellableContinuation<List<ShowListItem>>,
                                 private val index:Int,
                                 private val list: List<ShowState>) : (List<Show>) -> Unit {

        /**
         * A show counts as liked when any state entry has its id and LIKED status. An empty state
         * list means no show is liked.
         */
        private fun isLiked(show: Show) =
                list.any { it.status == ShowState.ShowStatus.LIKED && it.showId == show.id }

        override fun invoke(showList: List<Show>) {
            // index -1 lists cartoons, then a separator, then cartoonito shows
            val toResume = if (index == -1) {
                val cartoonSet = showList.filter { it.category == Show.ShowCategory.CARTOON }
                        .map { show -> ShowListItem.ShowWrapper(isLiked(show), show) }
                        .toMutableList<ShowListItem>()

                // The separator is added even when one of the two groups is empty. For example,
                // shows A (cartoon), B (cartoonito) and C (cartoon) give [A, C, Separator(-1), B].
                cartoonSet += ShowListItem.Seperator(-1)


                cartoonSet += showList.filter { it.category == Show.ShowCategory.CARTOONITO }
                        .map { show -> ShowListItem.ShowWrapper(isLiked(show), show) }
                cartoonSet
            } else {
                // Any other index is matched against category.index with no separator. An index
                // that matches no category yields an empty list.
                showList.filter { it.category.index == index }
                        .map { show -> ShowListItem.ShowWrapper( isLiked(show), show) }
            }
            continuation.resume(toResume, null)
        }

    }
}
