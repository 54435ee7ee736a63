/*
 * An Action whose run is empty, so running it changes nothing.
 */
package com.valdano.cnvideoapp.shows.refactor

import io.reactivex.functions.Action

private object ShowsViewModelProcessAction: Action {
    override fun run() {}
}
