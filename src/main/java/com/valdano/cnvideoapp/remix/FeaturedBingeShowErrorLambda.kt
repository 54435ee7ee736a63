/*
 * On any failure, clears the view model's featured binge show to null.
 */
package com.valdano.cnvideoapp.remix

internal class FeaturedBingeShowErrorLambda(private val model: RemixViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        model.nfyFeaturedBingeShow.value = null
    }
}
