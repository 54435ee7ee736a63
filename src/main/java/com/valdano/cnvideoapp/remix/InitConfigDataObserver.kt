/*
 * Once the config categories load, fetches the shows through the view model and publishes both
 * together.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.Config
import io.reactivex.observers.DisposableSingleObserver

class InitConfigDataObserver(private val model: RemixViewModel) :
    DisposableSingleObserver<List<Config.Category>>() {


    override fun onSuccess(categories: List<Config.Category>) {
        // Both LiveData writes happen in the same callback, so configLiveData pairs the categories
        // with the same show list that editMixShowsList receives.
        model.getShows() {
            model.configLiveData.value = Pair(categories, it)
            model.editMixShowsList.value = it
        }
    }

    override fun onError(e: Throwable) {
    }

}
