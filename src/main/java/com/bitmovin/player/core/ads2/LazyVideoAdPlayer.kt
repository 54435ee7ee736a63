package com.bitmovin.player.core.ads2

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.ads.AdAwarePlayer

/** The player for progressive ads, made on first use (DefaultLazyVideoAdPlayer2). */
internal interface LazyVideoAdPlayer : Disposable {
    fun getVideoAdPlayer(): AdAwarePlayer
}
