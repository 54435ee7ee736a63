/*
 * Wires the dependencies that MainActivity pulls from Kodein: a sound helper, two tagged video
 * player managers and a factory for startup intents. Everything is built from an Application and
 * an OkHttpClient tagged "top", which must be bound in another module. With allowSilentOverride
 * false, binding the same type and tag again without an explicit override fails.
 */
package com.valdano.cnvideoapp.tv.kodein

import android.app.Application
import android.content.Intent
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.valdano.android.videoplayer.PlayerManager
import com.valdano.android.videoplayer.exoplayer2.okhttp.ExoPlayer2OkHttpManager
import com.valdano.cnvideoapp.common.audio.LocalSound
import com.valdano.cnvideoapp.tv.startup.StartupActivity
import okhttp3.OkHttpClient

/**
 * MainActivityModuleKt sets up the dependencies for MainActivity
 */
fun mainActivityModule() = Kodein.Module(allowSilentOverride = false, init = {
    bind<LocalSound>() with provider {
        // Provider scope, so each retrieval of LocalSound builds a new instance.
        LocalSound(
            context = this.instance<Application>()
        )
    }
    bind<PlayerManager>("mix") with singleton {
        // Singleton: created on first request of the "mix" tag, then reused.
        ExoPlayer2OkHttpManager(
            context = this.instance<Application>(),
            okHttpClient = this.instance<OkHttpClient>("top")
        )
    }
    bind<PlayerManager>("od") with singleton {
        // Same configuration as "mix" but a separate singleton, so both managers share only the
        // "top" HTTP client.
        ExoPlayer2OkHttpManager(
            context = this.instance<Application>(),
            okHttpClient = this.instance<OkHttpClient>("top")
        )
    }
    // The bound value is a factory that builds a fresh startup intent on each call
    bind<() -> Intent>() with singleton {
        {
            // The Application is resolved each time the factory runs, not when the singleton is
            // created.
            Intent(
                this.instance<Application>(),
                StartupActivity::class.java
            )
        }
    }
})
