/*
 * Given the current playing video, plays a remote audio asset unless the video is an intro. The
 * launch intent's FIRSTTIME_USER extra picks first-time or returning-user audio. Once
 * getRemoteAsset supplies the location, the player is paused, voiceOver gets the URI, and
 * completion resumes the player.
 */
package com.valdano.cnvideoapp.tv.main

import android.net.Uri

import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.video.VideoPlayerImpl

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

internal class PlayNfyAudioConsumer(private val activity: MainActivity) : Consumer<PlayingVideo> {

    override fun accept(video: PlayingVideo?) {
        // A null video or inner video gives null, which is not INTRO, so audio is still fetched.
        if (video?.video?.type != Video.VideoType.INTRO) {
            // A missing intent or extra counts as a returning user.
            val isFirstTime = activity.intent?.getBooleanExtra("FIRSTTIME_USER", false) ?: false
            val type = if (isFirstTime) {
                RemoteAsset.Type.FIRSTTIME_USER_AUDIO
            } else {
                RemoteAsset.Type.RETURN_USER_AUDIO
            }
            activity.getRemoteAsset(type, Consumer<String> {
                activity.findViewById<VideoPlayerImpl>(R.id.videoPlayer).pause()
                activity.voiceOver.setDataSource(Uri.parse(it))
                activity.voiceOver.setCompleteAction { activity.findViewById<VideoPlayerImpl>(R.id.videoPlayer).resume() }
            })
        }
    }

}
