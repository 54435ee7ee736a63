/*
 * Singleton no-argument callback whose invocation performs no work.
 */
package com.valdano.cnvideoapp.remix

internal object OpenShowFromPopupAction: () -> Unit {
    override fun invoke() {
    }
}
