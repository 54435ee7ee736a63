/*
 * Contract with a single step, initAuthKey, whose Completable reports only success or error.
 */
package com.valdano.cnvideoapp.domain.repository

import io.reactivex.Completable

interface AuthKeyRepository {

    fun initAuthKey() : Completable
}
