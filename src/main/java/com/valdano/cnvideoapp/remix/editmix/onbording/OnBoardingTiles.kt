/*
 * Items for the onboarding character list: a show with its like flag, or a separator holding a
 * color.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import com.valdano.cnvideoapp.domain.entities.Show

sealed class OnBoardingTiles {
    /**
     * Because isLiked is mutable, flipping it on an instance already in the list makes the old and
     * new items equal to the diff. No IS_LIKED payload is produced in that case.
     */
    data class ShowWrapper(
        var isLiked: Boolean,
        val show: Show,
    ) : OnBoardingTiles()

    data class Seperator(val color : Int): OnBoardingTiles()

}
