package com.valdano.cnvideoapp.common.base

import com.valdano.cnvideoapp.domain.excecutor.PostExecutionThread
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * MainThread (UI Thread) implementation based on a [Scheduler]
 * which will execute actions on the Android UI thread
 */
class UIThread : PostExecutionThread {
    /**
     * Work posted through this scheduler runs on the Android main thread.
     */
    override val scheduler: Scheduler
        get() = AndroidSchedulers.mainThread()
}
