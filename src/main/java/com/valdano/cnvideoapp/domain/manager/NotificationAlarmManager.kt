/*
 * Contract for an asynchronous setup step and a synchronous notification check.
 */
package com.valdano.cnvideoapp.domain.manager

import io.reactivex.Completable

interface NotificationAlarmManager {
    fun initialize(): Completable
    fun checkNotifications()
}
