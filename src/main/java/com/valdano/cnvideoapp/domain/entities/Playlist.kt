/*
 * Pairs a list of videos with a GetPlaylist request parameter.
 */
package com.valdano.cnvideoapp.domain.entities

import com.valdano.cnvideoapp.domain.interactor.GetPlaylist

data class Playlist(val params: GetPlaylist.Params, val videos: List<Video>)
