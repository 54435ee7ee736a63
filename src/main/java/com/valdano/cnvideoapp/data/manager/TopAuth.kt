package com.valdano.cnvideoapp.data.manager

import android.util.Log

import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * The source still runs on the subscribing thread; only emissions move to io.
 */
private fun <T> createSingleOnIo(source: SingleOnSubscribe<T>) = Single.create(source).observeOn(Schedulers.io())

private fun createCompletableOnIo(source: CompletableOnSubscribe) = Completable.create(source).observeOn(Schedulers.io())

/**
 * Failures log at ERROR, successes at DEBUG.
 */
private fun <T> Result<T>.log(prefix: String) = Timber.log(if (isFailure) Log.ERROR else Log.DEBUG, "$prefix${toString()}")
