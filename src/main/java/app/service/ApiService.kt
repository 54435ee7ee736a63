package app.service

import com.valdano.cnvideoapp.data.service.entity.AspenTokenDto
import com.valdano.cnvideoapp.data.service.entity.AuthKeysDto
import com.valdano.cnvideoapp.data.service.entity.CartoonitoRemoteAssetDto
import com.valdano.cnvideoapp.data.service.entity.ConfigDto
import com.valdano.cnvideoapp.data.service.entity.EditorialNotificationDto
import com.valdano.cnvideoapp.data.service.entity.FreePreviewDto
import com.valdano.cnvideoapp.data.service.entity.InterstitialDto
import com.valdano.cnvideoapp.data.service.entity.LiveStreamMetaDataDto
import com.valdano.cnvideoapp.data.service.entity.NfyShowVideosDto
import com.valdano.cnvideoapp.data.service.entity.PosterRecommendedDto
import com.valdano.cnvideoapp.data.service.entity.RemixShowHeaderDto
import com.valdano.cnvideoapp.data.service.entity.RemoteAssetDto
import com.valdano.cnvideoapp.data.service.entity.ServertimeDto
import com.valdano.cnvideoapp.data.service.entity.ShowDto
import com.valdano.cnvideoapp.data.service.entity.ShowStateDto
import com.valdano.cnvideoapp.data.service.entity.ShowVideoCategoryDto
import com.valdano.cnvideoapp.data.service.entity.StateBasedPlayDto
import com.valdano.cnvideoapp.data.service.entity.VideoDto
import com.valdano.cnvideoapp.data.service.entity.post.PostShowStatesDto
import com.valdano.cnvideoapp.data.service.entity.tv.TvEditorialPlaylistDto
import com.valdano.cnvideoapp.data.service.entity.tv.TvInterstitialDto
import com.valdano.cnvideoapp.data.service.entity.tv.TvShowVideosDto

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The coroutine form of [com.valdano.cnvideoapp.data.service.CnService], used by the suspend
 * repositories; every call takes an absolute URL from the config.
 */
interface ApiService {
    @GET
    suspend fun getConfig(@Url url: String): ConfigDto

    @GET
    suspend fun getShows(@Url url: String): List<ShowDto>

    @GET
    suspend fun getAuthKeyProfile(@Url url: String): AuthKeysDto

    @GET
    suspend fun getAspenToken(@Url url: String): AspenTokenDto

    @GET
    suspend fun getRemoteAssets(@Url url: String): List<RemoteAssetDto>

    @GET
    suspend fun getServerTime(@Url url: String): ServertimeDto

    @GET
    suspend fun getUserShowStates(@Url url: String): List<ShowStateDto>

    @GET
    suspend fun getShowStates(@Url url: String): List<ShowStateDto>

    /**
     * The whole list is sent as the JSON request body.
     */
    @POST
    suspend fun setShowStates(
        @Url url: String,
        @Body preferences: List<PostShowStatesDto>?
    ): Unit

    @GET
    suspend fun getPlaylist(@Url url: String): List<VideoDto>

    @GET
    suspend fun getFreePreviewInfo(@Url url: String): FreePreviewDto

    @GET
    suspend fun getInterstitials(@Url url: String): InterstitialDto

    /**
     * There is no request body, so everything the server needs must be in the URL.
     */
    @POST
    suspend fun setInterstitials(@Url url: String): Unit

    @GET
    suspend fun getLiveStreamMetaData(@Url url: String): List<LiveStreamMetaDataDto>

    @GET
    suspend fun getInterstitialsConnected(@Url url: String): TvInterstitialDto

    @GET
    suspend fun getEditorialPlayList(@Url url: String): List<TvEditorialPlaylistDto>

    @GET
    suspend fun getCartoonitoRemoteAsset(@Url url: String): List<CartoonitoRemoteAssetDto>

    @GET
    suspend fun getEditorialNotifications(@Url url: String): List<EditorialNotificationDto>

    @GET
    suspend fun getShowVideosList(@Url url: String): List<TvShowVideosDto>


    @GET
    suspend fun getPosterRecommended(@Url url: String): PosterRecommendedDto

    /**
     * There is no body here either; the video being marked is identified only by the URL.
     */
    @POST
    suspend fun markMixVideoAsWatched(@Url url: String): Unit
    @GET
    suspend fun getNfyShowVideos(@Url url: String): NfyShowVideosDto

    /**
     * This is a GET whose response body is ignored; the Completable only reports success or
     * failure.
     */
    @GET
    suspend fun setStateBasedPlayStatus(@Url url: String): Unit

    @GET
    suspend fun getStateBasedPlayStatus(@Url url: String): StateBasedPlayDto

    @GET
    suspend fun getShowFeed(@Url url: String): List<ShowVideoCategoryDto>


    /**
     * The raw body is returned unparsed so the caller can read it as text. For example,
     * ResponseBody.string() reads the whole body and closes it.
     */
    @GET
    suspend fun getHtmlContent(@Url url: String): ResponseBody


    @GET
    suspend fun getShowHeaders(@Url url: String): List<RemixShowHeaderDto>

    /**
     * There is no body; the click is identified entirely by the URL.
     */
    @POST
    suspend fun markShowStuntModelClicked(@Url url: String): Unit


}
