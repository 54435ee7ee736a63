/*
 * Maps a show to its name for use with joinToString.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.Show

object ShowNameTransform : (Show) -> CharSequence {
    override fun invoke(it: Show) = it.name
}
