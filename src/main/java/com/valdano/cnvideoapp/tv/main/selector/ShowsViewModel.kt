/*
 * Collects pending like/neutral edits from show clicks and saves them all at once through
 * UpdateShowStates when the user starts watching or saves. Both save paths set lockUI on start,
 * run the caller's afterSaving callback on success and on error, and on success log a breadcrumb
 * listing the shows liked after the save. Analytics name shows by looking up ids in
 * editMixShowsList, which callers fill; any id not found there is sent as itself.
 */
package com.valdano.cnvideoapp.tv.main.selector

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.ShowState.Status
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.UpdateShowStates
import com.valdano.cnvideoapp.domain.interactor.tv.TvSentAnalytics
import com.valdano.cnvideoapp.tv.MainApplication
import com.valdano.cnvideoapp.tv.breadcrumbs.likesStateChanged
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver

class ShowsViewModel(app: Application) : AndroidViewModel(app), KodeinAware {

    /**
     * Read on every access, and the injected fields below use it during construction, so the
     * Application must be a MainApplication or the cast throws.
     */
    override val kodein: Kodein
        get() = (getApplication<Application>() as MainApplication).kodein

    private val updateShowStates: UpdateShowStates = kodein.instance()
    private val getLikedShows: GetLikedShows = kodein.instance()
    private val sendAnalytics: TvSentAnalytics = kodein.instance()
    val selectionChanged = MutableLiveData<Boolean?>()
    val changesSaved = MutableLiveData<Boolean>()
    private val lockUI = MutableLiveData<Boolean>()

    /**
     * Holds at most one entry per show id, ordered by each show's latest click.
     */
    private val editMixshowChanges = mutableListOf<ShowState>()
    val editMixShowsList = MutableLiveData<List<Show>>()

    fun clearAnyChange() {
        // Null stands for no pending selection, which observers can tell apart from false.
        selectionChanged.value = null
    }

    fun onEditMixShowClicked(showId: String, isLiked: Boolean, startWatchingEnabled: Boolean) {
        selectionChanged.value = startWatchingEnabled

        // Removing first makes the last click win: liking then unliking show "a" leaves a single
        // NEUTRAL entry for "a" at the end.
        editMixshowChanges.removeAll { it.showId == showId }
        val status = if (isLiked) Status.LIKED else Status.NEUTRAL
        editMixshowChanges.add(ShowState(showId, status, null))
    }

    fun onStartWatchingClicked(afterSaving: () -> Unit) {
        val compObserver = object : DisposableCompletableObserver() {
            override fun onStart() {
                lockUI.value = true
            }

            override fun onError(e: Throwable) {
                lockUI.value = false
                afterSaving()
            }

            override fun onComplete() {
                //Log the breadcrumb
                recordsLikedStateBreadcrumbs("intro")
                afterSaving()
            }

        }
        // With no edits nothing is saved; afterSaving runs at once and the analytics event records
        // that there were no favorites.
        if (editMixshowChanges.isNullOrEmpty()) {
            afterSaving()
            sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.LaunchLanderFavorites.WithoutFavorites)
        } else {
            sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.LaunchLanderFavorites.WithFavorites(
                    editMixshowChanges.size,
                    getFavoriteShowList()
            ))
            // toList hands the interactor a snapshot, so clicks made during the save do not change
            // what is written.
            saveChanges(editMixshowChanges.toList(), compObserver)
        }
    }

    private fun getFavoriteShowList(): String {
        return editMixshowChanges.map { getShowNameById(it.showId) }.joinToString(",")
    }

    /**
     * Falls back to the id when the list is not loaded or does not contain the show.
     */
    private fun getShowNameById(showId: String): String =
        editMixShowsList.value?.find { it.id == showId }?.name ?: showId

    fun onSaveChangesClicked(favoriteAddedSource: FavoriteAddedSource, afterSaving: () -> Unit) {
        val compObserver = object : DisposableCompletableObserver() {
            override fun onStart() {
                lockUI.value = true
            }

            override fun onError(e: Throwable) {
                changesSaved.value = true
                lockUI.value = false
                afterSaving()
            }

            override fun onComplete() {
                changesSaved.value = true
                lockUI.value = false
                afterSaving()
                // INTERSTITIAL sends no favorite analytics here, only the breadcrumb.
                if (favoriteAddedSource == FavoriteAddedSource.SHOW_SELECTOR) {
                    sendFavoriteAnalyticsSelecter()
                } else if (favoriteAddedSource == FavoriteAddedSource.SHOW_DETAILS) {
                    sendFavoriteAddedAnalyticsShowDetails()
                }
                //Log the breadcrumb
                recordsLikedStateBreadcrumbs("edit likes")
            }

        }
        saveChanges(editMixshowChanges.toList(), compObserver)
    }

    private fun recordsLikedStateBreadcrumbs(favoriteAddedSource: String) {
        // Reads the liked shows after the save and logs their names joined by commas; a failed
        // read is ignored and logs nothing.
        getLikedShows.execute(object : DisposableSingleObserver<List<Show>>() {
            override fun onSuccess(t: List<Show>)
                    = Breadcrumb.State.likesStateChanged(favoriteAddedSource,
                    t.joinToString (",") { it.name })

            override fun onError(e: Throwable) {
            }
        }, Unit)
    }

    private fun sendFavoriteAddedAnalyticsShowDetails() {
        // Reports only the first pending edit, whatever its status; the category is CARTOON when
        // the show is not in the list.
        editMixshowChanges.firstOrNull()?.let {
            sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.FavoriteAddedFromShowEvent(getShowNameById(it.showId), editMixShowsList.value?.find { show -> show.id == it.showId }?.category ?: Show.ShowCategory.CARTOON))
        }
    }

    private fun sendFavoriteAnalyticsSelecter() {
        // Compares each edit with the liked flag in editMixShowsList. Example: a show liked there
        // and now NEUTRAL counts as removed, while a show LIKED in both lists counts in neither,
        // so edits that restore the listed state give FavoriteNoChangedEvent.
        val added = editMixshowChanges.filter { it.status == Status.LIKED && !wasShowLiked(it.showId) }
        val removed = editMixshowChanges.filter { it.status == Status.NEUTRAL && wasShowLiked(it.showId) }
        when {
            added.isEmpty() && removed.isEmpty() -> {
                sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.FavoriteEvent.FavoriteNoChangedEvent)
            }
            else -> {
                if (added.isNotEmpty()) {
                    val addedList = added.map { getShowNameById(it.showId) }.joinToString(",")
                    sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.FavoriteEvent.FavoriteAddedEvent(added.size, addedList))
                }
                if (removed.isNotEmpty()) {
                    val removedList = removed.map { getShowNameById(it.showId) }.joinToString(",")
                    sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.FavoriteEvent.FavoriteRemovedEvent(removed.size, removedList))
                }
            }
        }
    }

    /**
     * Returns false when the list is null or lacks the show, so a LIKED edit for an unknown show
     * counts as added.
     */
    private fun wasShowLiked(showId: String): Boolean {
        return editMixShowsList.value?.find { it.id == showId }?.showProps?.isLiked ?: false
    }

    private fun saveChanges(stateChanges: List<ShowState>, observer: DisposableCompletableObserver) {
        updateShowStates.execute(observer, stateChanges)
    }

    enum class FavoriteAddedSource {
        SHOW_SELECTOR,
        SHOW_DETAILS,
        INTERSTITIAL
    }
}
