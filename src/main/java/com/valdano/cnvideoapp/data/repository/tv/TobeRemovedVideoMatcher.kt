/*
 * A predicate over playlist videos that matches any entry whose media id equals that of the video
 * given at construction.
 */
package com.valdano.cnvideoapp.data.repository.tv

import com.valdano.cnvideoapp.domain.entities.tv.PlaylistVideo

internal class TobeRemovedVideoMatcher(val tobeRemoved: PlaylistVideo) : (PlaylistVideo) -> Boolean {
    override fun invoke(it: PlaylistVideo): Boolean {
        return it.video.mediaId == tobeRemoved.video.mediaId
    }
}
