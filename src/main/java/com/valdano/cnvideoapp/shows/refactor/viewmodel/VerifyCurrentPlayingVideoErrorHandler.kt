package com.valdano.cnvideoapp.shows.refactor.viewmodel

// Errors while verifying the current playing video are ignored.
internal val verifyCurrentPlayingVideoErrorHandler = { _: Throwable ->
}
