package com.bitmovin.vastclient.internal.util

/**
 * The outcome of a VAST step: [Ok] with the value, or [Err] with what went wrong.
 */
sealed class Result<out T, out E>

data class Ok<out T>(val value: T) : Result<T, Nothing>()

data class Err<out E>(val error: E) : Result<Nothing, E>()
