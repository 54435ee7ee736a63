/*
 * Declares a suspending source that hands out one optional ad bundle per call.
 */
package com.bitmovin.vastclient.internal

@InternalPlayerApi
interface AdBuffet {
    suspend fun next(): AdBundle?
}
