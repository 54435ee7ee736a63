/*
 * A no-argument function that does nothing, for places that require a callback.
 */
package com.valdano.cnvideoapp.tv.main

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
