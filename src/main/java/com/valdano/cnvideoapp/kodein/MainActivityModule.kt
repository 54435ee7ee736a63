/*
 * Declares the DI bindings for sound, deep-link navigation, the main activity intent and ads.
 * Provider bindings build a new object on every lookup, while singleton bindings keep one per
 * container.
 */
package com.valdano.cnvideoapp.kodein

import android.app.Application
import android.content.Intent

import com.valdano.cnvideoapp.common.audio.LocalSound
import com.valdano.cnvideoapp.generic.dfp.DfpAdManager
import com.valdano.cnvideoapp.navigation.DeepLinkNavigator
import com.valdano.cnvideoapp.top.AppActivity

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

fun mainActivityModule() = DI.Module("mainActivityModule") {
    bind<LocalSound>() with provider { LocalSound(instance<Application>()) }
    bind<DeepLinkNavigator>() with singleton { DeepLinkNavigator(di) }
    // factory for the intent that opens the main activity
    bind<() -> Intent>() with singleton {
        {
            Intent(instance<Application>(), AppActivity::class.java)
        }
    }
    bind<DfpAdManager>() with provider { DfpAdManager(di) }
}
