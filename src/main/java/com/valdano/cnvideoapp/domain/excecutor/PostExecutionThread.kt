/*
 * Supplies an RxJava Scheduler through one read-only property, so callers can choose threads
 * without fixing one.
 */
package com.valdano.cnvideoapp.domain.excecutor

import io.reactivex.Scheduler

interface PostExecutionThread {
    val scheduler: Scheduler
}
