/*
 * Configures a ComScore analytics manager with custom parameters for each video. Construction
 * initializes the ComScore library and sets fixed publisher-level parameters. onPreStart then
 * replaces them with those fixed values merged with per-video fields. The manager lives in the
 * inherited analyticsMgr, which attach and detach pass to the player.
 */
package com.valdano.cnvideoapp.common.video.analytics

import android.content.Context
import com.valdano.android.videoplayer.PlayerManager
import com.valdano.android.videoplayer.analytics.comscore.ComScoreAnalyticsManager
import com.valdano.cnvideoapp.common.video.AnalyticsDelegate
import com.valdano.cnvideoapp.domain.entities.Video

class ComscoreAnalyticsDelegate(val context: Context, val appName:String, val customerId:String, val customerSecret:String):AnalyticsDelegate() {

    override fun destroy() {
    }

    private val ContentID = "ns_st_ci"
    private val ClipLength = "ns_st_cl"
    private val PublisherBrandName = "ns_st_pu"
    private val ProgramTitle = "ns_st_pr"
    private val EpisodeTitle = "ns_st_ep"
    private val EpisodeSeasonNumber = "ns_st_sn"
    private val EpisodeNumber = "ns_st_en"
    private val ContentGenre = "ns_st_ge"
    private val TMSID = "ns_st_ti"
    private val IdenticalAdAssignmentFlag = "ns_st_ia"
    private val DigitalAirDate = "ns_st_ddt"
    private val TVAirDate = "ns_st_tdt"
    private val StationTitle = "ns_st_st"
    private val CompleteEpisode = "ns_st_ce"
    private val C3CustomVariable = "c3"
    private val C4BrandID = "c4"
    private val C6CustomVariable = "c6"

    /**
     * These values are the same for every video, and onPreStart reuses this map as the base it
     * extends.
     */
    private val staticCustomParams = hashMapOf(
            PublisherBrandName to "Cartoon Network",
            C4BrandID to "Cartoon Network",
            IdenticalAdAssignmentFlag to "0",
            CompleteEpisode to "1",
            ContentGenre to "*null",
            TVAirDate to "*null",
            DigitalAirDate to "*null",
            "cs_ucfr" to "0"
    )

    // Runs after the property initializers above so staticCustomParams is already set.
    init {
        // The library is initialized before the manager instance is created. Assigning
        // analyticsMgr here gives attach and detach a value right after construction.
        ComScoreAnalyticsManager.initialize(context, appName, customerId, customerSecret)
        analyticsMgr = ComScoreAnalyticsManager()
        analyticsMgr.setCustomParameters(staticCustomParams)
    }

    override fun onComplete() {

    }

    override fun onStart(video: Video) {

    }

    override fun onPreStart(video: Video, manager: PlayerManager) {
        // Clip length is sent as a decimal millisecond string, so a 90-second video gives "90000".
        val customParams = hashMapOf<String,String>(
                      ClipLength to video.durationInMillis.toString(),
                      ContentID to video.mediaId,
                      ProgramTitle to video.showName,
                      EpisodeTitle to video.title,
                      EpisodeSeasonNumber to video.seasonItemNumber
        )
        // Map plus builds a new map and leaves staticCustomParams untouched. On a shared key the
        // per-video value would win, though none overlap now.
        val customParameters = staticCustomParams + customParams
        analyticsMgr.setCustomParameters(customParameters)

    }


}
