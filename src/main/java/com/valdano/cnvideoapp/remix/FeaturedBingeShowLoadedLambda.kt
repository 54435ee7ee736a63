/*
 * Success callback that writes the loaded show into the view model's featured binge show LiveData.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.Show

internal class FeaturedBingeShowLoadedLambda(private val model: RemixViewModel) : (Show) -> Unit {
    override fun invoke(show: Show) {
        model.nfyFeaturedBingeShow.value = show
    }
}
