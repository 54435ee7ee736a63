/*
 * Wraps InterstitialViewModel.markInterstitialAsWatched as a three-argument function reference
 * bound to one view model. invoke casts the bound receiver and forwards the content type, the
 * string and the nullable string to it. The name, owner and signature overrides describe that
 * member for reflection and for comparing references.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial
import com.valdano.cnvideoapp.tv.main.interstitial.InterstitialViewModel

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

private class MarkInterstitialWatchedRef(interstitialViewModel: InterstitialViewModel) :
    FunctionReference(3, interstitialViewModel),
    Function3<TvInterstitial.ContentType, String, String?, Unit> {
    override fun invoke(p1: TvInterstitial.ContentType, p2: String, p3: String?) =
        (receiver as InterstitialViewModel).markInterstitialAsWatched(p1, p2, p3)

    override fun getName(): String = "markInterstitialAsWatched"

    override fun getOwner() = Reflection.getOrCreateKotlinClass(InterstitialViewModel::class.java)

    override fun getSignature() =
        "markInterstitialAsWatched(Lcom/valdano/cnvideoapp/domain/entities/tv/TvInterstitial\$ContentType;Ljava/lang/String;Ljava/lang/String;)V"

}
