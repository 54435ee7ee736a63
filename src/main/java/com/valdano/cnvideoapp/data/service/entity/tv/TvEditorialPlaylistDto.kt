/*
 * Holds a playlist title, episode count and groups; any of them may be absent.
 */
package com.valdano.cnvideoapp.data.service.entity.tv

data class TvEditorialPlaylistDto(
    val playlisttitle: String?,
    val episodeCount: Int?,
    val groups: List<Group>?
)
