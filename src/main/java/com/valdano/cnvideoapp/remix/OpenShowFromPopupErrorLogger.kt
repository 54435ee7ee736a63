/*
 * Logs any throwable at info level as "Error " plus its text.
 */
package com.valdano.cnvideoapp.remix

import timber.log.Timber

object OpenShowFromPopupErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.i("Error $it")
     }
}
