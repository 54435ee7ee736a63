/*
 * Holds an optional list of show holders, which stays null until setShows is called.
 */
package com.valdano.cnvideoapp.tv.main.selector

class ShowsRow {
    private var mShows: List<ShowHolder>? = null

    fun getShows(): List<ShowHolder>? = mShows

    fun setShows(shows: List<ShowHolder>) {
        mShows = shows
    }
}
