package com.valdano.cartoonnetwork

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

/*
 * Stand-in for the JNI side of the native UI engine app (its native library is not available):
 * Robolectric shadows that take the place of the app's native methods and record what the Java
 * side hands to native code.
 */
object EngineNatives {
    @JvmField val deepLinks = mutableListOf<String>()
    @JvmField var created = 0
}

@Implements(CartoonNetworkBootActivity::class)
class ShadowBootNatives : ShadowActivity() {
    @Implementation
    protected fun nativeDeepLinkReceived(url: String) {
        EngineNatives.deepLinks += url
    }
}

@Implements(CartoonNetworkActivity::class)
class ShadowEngineActivityNatives : ShadowActivity() {
    @Implementation
    protected fun nativeOnCreate() {
        EngineNatives.created++
    }
}
