package com.valdano.cnvideoapp.shows.refactor

/**
 * Every error passed in is dropped without logging or rethrowing.
 */
private val VerifyCurrentPlayingVideoErrorHandler: (Throwable) -> Unit = {
    //throw it away
}
