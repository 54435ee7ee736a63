package com.bitmovin.vastclient.internal

/**
 * Marks the VAST client's declarations that are meant for the player only, not for apps.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class InternalPlayerApi
