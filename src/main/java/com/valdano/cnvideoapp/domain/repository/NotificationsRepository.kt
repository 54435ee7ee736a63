/*
 * Contract storing notification switches at two levels, global and per show id. The setters
 * complete without a value, and the getters answer with a Boolean through a Single.
 */
package com.valdano.cnvideoapp.domain.repository

import io.reactivex.Completable
import io.reactivex.Single

interface NotificationsRepository {

    fun initialize(): Completable
    fun migrateNotificationStatusFromStorage(): Completable
    fun setShowNotificationStatus(showId: String, notificationEnabled: Boolean): Completable
    fun setGlobalNotificationStatus(enabled: Boolean): Completable
    fun getGlobalNotificationStatus(): Single<Boolean>
    fun getShowNotificationStatus(showId: String): Single<Boolean>
}
