/*
 * Runs after a like change is saved. It sets the header-update flag and reloads shows and headers.
 * afterAction runs once the header load succeeds or fails. likedChanged is reported right away,
 * without waiting for that load.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.tv.TvHeader

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

internal class LikeButtonClickedAction(
    private val activity: MainActivity,
    private val afterAction: Action?
) : () -> Unit {

    override fun invoke() {
        activity.mainViewModel.setHeaderNeedTobeUpdated(true)
        activity.mainViewModel.loadShows()
        activity.mainViewModel.loadHeaderList(Consumer<List<TvHeader>> {
            afterAction?.run()
        }, Consumer<Throwable> {
            afterAction?.run()
        })
        activity.mainViewModel.likedChanged()
    }
}
