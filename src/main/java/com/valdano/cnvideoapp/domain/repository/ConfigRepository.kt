/*
 * Contract that gives a Config both through a Single and directly, with Completable setup steps.
 */
package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.Config
import io.reactivex.Completable
import io.reactivex.Single

interface ConfigRepository {

    fun getConfig(): Single<Config>

    fun initialize(): Completable

    /**
     * Returns a Config without waiting, unlike getConfig.
     */
    fun getCurrentConfig(): Config

    fun setServertimeDelta(): Completable
}
