package com.valdano.cnvideoapp.data.repository

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.mapper.VideoDataMapper
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.manager.abTestApptimizeEpisodesOnly
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.PlaylistRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class PlaylistRepositoryImpl(override val kodein: Kodein) : PlaylistRepository, KodeinAware {

    private var isAuthenticated = false
    private val showsRepository : ShowsRepository by instance()
    private val authManager: AuthManager by instance()
    private val cnService : CnService by instance()
    private var videoList = mutableListOf<Video>()
    private var likedShows: Int = -1
    /**
    get returns a video list. The list will be the current playing video and the videos that follow it.
    can force refresh by passing in a parameter.
     */
    override fun get(refresh: Boolean) : Single<List<Video>> {
        return getVideoList(refresh).map{takeTen(it)}.map{it.toList()}
    }
    /**
    next returns a video list. The list will be the current playing video and the videos that follow it.
    sending a call to next will advance the video list to the next video.
     */
    override fun next() : Single<List<Video>> {
        return getVideoList(false).map{takeTen(it)}
            .flatMap {
                // The index comes from the trimmed copy but is read from videoList; takeTen keeps
                // order, so both agree. With nothing playing, indexOfFirst gives -1 and the first
                // video is chosen.
                val i = it.indexOfFirst { it.isPlaying }+1
                select(videoList[i].id)
            }
    }
    /**
    select takes in a video id and makes that video the current playing one.
    The video that was playing before becomes the previous video.
     */
    override fun select(id: String) : Single<List<Video>> {
        return getVideoList(false)
            .zipWith(Single.just(id),BiFunction<MutableList<Video>, String, MutableList<Video>>{ v, id -> moveSelected(v,id)})
            .map{ takeTen(it)}
            .map{it.toList()}
    }
    /**
     inject places the passed in video right after the already playing video
     and then makes it the current playing video.
     */
    override fun inject(video: Video): Single<List<Video>> {
        val list = listOf(video)
        return Single.fromCallable{list}
            .zipWith(showsRepository.getShows(), BiFunction<List<Video>, List<Show>, List<Video>>{
                videos: List<Video>, shows: List<Show> -> mergeShow(videos, shows)
            })
            .zipWith(getVideoList(false), BiFunction<List<Video>,MutableList<Video>, MutableList<Video>>{
                videos, vid -> injectVideo(videos, vid)
            })
            .zipWith(Single.just(video.id), BiFunction<MutableList<Video>, String, MutableList<Video>>{
                v, id -> moveSelected(v,id)})
            .map{ takeTen(it)}
            .map{it.toList()}
    }
    /**
    keeps the first videos of the current playList and appends a freshly loaded playList to them.
     */
    override fun replaceOffScreen(): Single<List<Video>> {
        return getVideoList(false).map{takeTen(it)}
            .zipWith(load(), BiFunction<MutableList<Video>, List<Video>, MutableList<Video>>{
                offScreen, onScreen -> concatLists(offScreen, onScreen) })
            .doOnSuccess{videoList = it}.map{it.toList()}
    }

    internal fun load() :Single<List<Video>>{
        return loadPlaylist()
            .zipWith(showsRepository.getShows(), BiFunction<List<Video>,List<Show>,List<Video>>{
                    videoList, shows -> mergeShow(videoList, shows)
            })
    }

    private fun injectVideo(list1: List<Video>, list: MutableList<Video>) : MutableList<Video> {
        // Inserts right after the playing video, or at index 0 when none is playing; moveSelected
        // then makes it the playing one.
        val i = list.indexOfFirst{it.isPlaying}+1
        list.add(i , list1[0])
        return list
    }

    private fun concatLists(l1: MutableList<Video>, l2: List<Video>) : MutableList<Video> {
        l1.addAll(l2.toList())
        return l1
    }

    private fun takeTen(list: MutableList<Video>) : MutableList<Video> {
        // When the first entry is the previous video, one extra is kept so ten videos still start
        // from the playing one: 12 items with a previous first give 11, without one give 10.
        if (list[0].isPrevious) return list.take(11).toMutableList() else return list.take(10).toMutableList()
    }

    // puts the selected video first as playing, with the formerly playing video before it as previous
    private fun moveSelected(list: MutableList<Video>, id: String): MutableList<Video> {
        // Throws when the id is not in the list.
        val selectedVideo = list.find { it.id == id }!!
        if (selectedVideo.isPlaying) return list
        val playing = list.find { it.isPlaying }
        val previous = list.find { it.isPrevious }
        // The old previous video is dropped, so at most one previous entry remains.
        list.remove(selectedVideo)
        list.remove(playing)
        list.remove(previous)
        // Adding selected and then playing at index 0 gives [old playing as previous, selected as
        // playing, rest...].
        list.add(0, selectedVideo.copy(isPrevious = false, isPlaying = true))
        list.add(0, playing!!.copy(isPrevious = true, isPlaying = false))
        return list
    }

    private fun mergeShow(videos: List<Video>, shows: List<Show>) :  List<Video>{
        videos.forEach{
            val i = it.showId
            val j = shows.find{ show -> show.id == i  }
            // Mutates the videos in place; a video with no matching show gets an empty image URL.
            it.characterImgUrl = j?.characterImgUrl ?: ""
        }
        return videos
    }
    fun loadPlaylist() : Single<List<Video>> {
        val url = transformCnUrl(Config.currentConfig.playlistUrl, User.currentUser.id, isAuthenticated)
        return cnService.getPlaylist(abTestApptimizeEpisodesOnly(url))
            .map{ VideoDataMapper.transform(it, isAuthenticated)}

    }

    // reloads the playlist when it is empty, a refresh is asked for, or liked shows or login changed;
    // otherwise tops it up once 13 or fewer non-previous videos are left
    private fun getVideoList(refresh: Boolean) : Single<MutableList<Video>> {
        return showsRepository.getLikedShows().flatMap {
            // likedShows starts at -1, so the first call always counts as a change and loads.
            val likedShowsChanged = (it.size != likedShows)
            likedShows = it.size

            authManager.isAuthenticated().flatMap {
                if (videoList.size == 0 || refresh || likedShowsChanged || it.isAuthenticated != isAuthenticated) {
                    // Updated before load() so the playlist URL and mapper use the new login
                    // state.
                    isAuthenticated = it.isAuthenticated
                    load().map{it.toMutableList()}.map{makeCurrentPlaying(it)}.doOnSuccess { videoList = it }
                } else {
                    // At 13 or fewer videos from the playing one onward, a fresh load is appended
                    // to keep the list ahead of playback.
                    if (videoList.filter{ !it.isPrevious }.size <= 13) {
                        replenish()
                    } else {
                        Single.just(videoList)
                    }
                }
            }
        }
    }
    private fun makeCurrentPlaying(list: MutableList<Video>) : MutableList<Video> {
        // Only the first loaded video is marked; a fresh load has no previous entry.
        list[0] = list[0].copy(isPlaying = true, isPrevious = false)
        return list
    }
    private fun replenish() : Single<MutableList<Video>> {
        return Single.just(videoList)
            .zipWith(load(),BiFunction<MutableList<Video>, List<Video>, MutableList<Video>>{
                onScreen, offScreen -> concatLists(onScreen,offScreen)
            })
            .doOnSuccess{videoList = it}
    }
    override fun getCurrentVideo() : Single<List<Video>> {
        return getVideoList(false).map{takeTen(it)}
            .map{listOf(it.first{it.isPlaying})}
    }
    override fun markVideoAsWatched(id: String) : Completable  {
    // Always built as unauthenticated, whatever the current login state.
    val url = transformCnUrl(Config.currentConfig.markMixVideoWatchedUrl,User.currentUser.id,false, id)
       return cnService.markMixVideoAsWatched(url)
    }


}
