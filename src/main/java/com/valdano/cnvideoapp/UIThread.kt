/*
 * Implements PostExecutionThread by returning RxJava's Android main-thread scheduler, so anything
 * scheduled through it runs on the UI thread.
 */
package com.valdano.cnvideoapp

import com.valdano.cnvideoapp.domain.excecutor.PostExecutionThread
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

public class UIThread : PostExecutionThread {
  override fun getScheduler(): Scheduler {
    return AndroidSchedulers.mainThread()
  }
}
