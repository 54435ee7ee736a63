/*
 * Supplies RxJava's shared I/O scheduler as the background execution thread, fetched again on each
 * access.
 */
package com.valdano.cnvideoapp.data

import com.valdano.cnvideoapp.domain.excecutor.BackgroundExecutionThread
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** Alias for the I/O scheduler. */
class DataBackgroundExecutionThread : BackgroundExecutionThread {

    override val scheduler: Scheduler get() {
        return Schedulers.io()
    }
}
