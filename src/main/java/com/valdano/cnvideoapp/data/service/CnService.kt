/*
 * Declares the app's HTTP calls for Retrofit, which generates the implementation from these
 * annotations at runtime. Each method takes its address through @Url rather than a fixed path, so
 * callers choose every endpoint; a relative value is resolved against the Retrofit base URL. GET
 * calls return RxJava Singles whose bodies the Retrofit converter parses into the DTO types.
 * Methods returning Completable report only success or failure and discard any response body.
 */
package com.valdano.cnvideoapp.data.service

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

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface CnService {
    @GET
    fun getConfig(@Url url: String): Single<ConfigDto>

    @GET
    fun getShows(@Url url: String): Single<List<ShowDto>>

    @GET
    fun getAuthKeyProfile(@Url url: String): Single<AuthKeysDto>

    @GET
    fun getAspenToken(@Url url: String): Single<AspenTokenDto>

    @GET
    fun getRemoteAssets(@Url url: String): Single<List<RemoteAssetDto>>

    @GET
    fun getServerTime(@Url url: String): Single<ServertimeDto>

    @GET
    fun getShowStates(@Url url: String): Single<List<ShowStateDto>>

    /**
     * The list is serialized by the Retrofit converter and sent as the request body.
     */
    @POST
    fun setShowStates(
        @Url url: String,
        @Body preferences: List<PostShowStatesDto>?
    ): Completable

    @GET
    fun getPlaylist(@Url url: String): Single<List<VideoDto>>

    @GET
    fun getFreePreviewInfo(@Url url: String): Single<FreePreviewDto>

    @GET
    fun getInterstitials(@Url url: String): Single<InterstitialDto>

    @POST
    fun setInterstitials(@Url url: String): Completable

    @GET
    fun getLiveStreamMetaData(@Url url: String): Single<List<LiveStreamMetaDataDto>>

    @GET
    fun getInterstitialsConnected(@Url url: String): Single<TvInterstitialDto>

    @GET
    fun getEditorialPlayList(@Url url: String): Single<List<TvEditorialPlaylistDto>>

    @GET
    fun getCartoonitoRemoteAsset(@Url url: String): Single<List<CartoonitoRemoteAssetDto>>

    @GET
    fun getEditorialNotifications(@Url url: String): Single<List<EditorialNotificationDto>>

    @GET
    fun getShowVideosList(@Url url: String): Single<List<TvShowVideosDto>>


    @GET
    fun getPosterRecommended(@Url url: String): Single<PosterRecommendedDto>

    /**
     * Like setInterstitials, this is an empty-bodied POST whose outcome is only success or
     * failure.
     */
    @POST
    fun markMixVideoAsWatched(@Url url: String): Completable
    @GET
    fun getNfyShowVideos(@Url url: String): Single<NfyShowVideosDto?>

    /**
     * A GET whose response body, if any, is dropped; the caller learns only whether the request
     * succeeded.
     */
    @GET
    fun setStateBasedPlayStatus(@Url url: String): Completable

    @GET
    fun getStateBasedPlayStatus(@Url url: String): Single<StateBasedPlayDto?>

    @GET
    fun getShowFeed(@Url url: String): Single<List<ShowVideoCategoryDto>>


    /**
     * Returns the unparsed body. A ResponseBody can be read only once, so callers keep the text
     * they read, as WebContentRepositoryImpl does with string().
     */
    @GET
    fun getHtmlContent(@Url url: String): Single<ResponseBody>


    @GET
    fun getShowHeaders(@Url url: String): Single<List<RemixShowHeaderDto>>

    @POST
    fun markShowStuntModelClicked(@Url url: String): Completable


}
