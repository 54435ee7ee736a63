package com.valdano.cnvideoapp.rewards.services;

import com.valdano.cnvideoapp.rewards.services.data.JsonGamesResponse;
import com.valdano.cnvideoapp.rewards.services.data.JsonPromoCode;
import com.valdano.cnvideoapp.rewards.services.data.JsonUserReward;
import com.valdano.cnvideoapp.rewards.services.data.request.UserIdGameIdReq;
import com.valdano.cnvideoapp.rewards.services.data.request.UserIdReq;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * CNService provides a gateway for querying the reward services.
 */
public interface CNService {

    /**
     * Creator builds the Retrofit backed implementation of this service.
     */
    class Creator {

        /**
         * The caller owns the client, and every request made through the returned service goes
         * through it.
         */
        public static CNService build(final OkHttpClient okHttpClient) {

            // Each service method takes a full @Url, so this base url only stands in for
            // Retrofit's required base; an absolute url passed at call time replaces it. Moshi
            // reads and writes the @Json key names, and calls subscribe on the io scheduler, so
            // callers need not add subscribeOn.
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://video-api.example")
                    .client(okHttpClient)
                    .addConverterFactory(MoshiConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();

            // Returns a proxy that builds each request from the method annotations.
            return retrofit.create(CNService.class);
        }
    }

    /**
     * getUserReward posts the user id to the given url to look up the user's reward data.
     *
     * @return Observable<JsonUserReward> who's only emission is the user reward response or error.
     */
    @POST
    Observable<JsonUserReward> getUserReward(@Url String url, @Body UserIdReq userIdReq);

    /**
     * getPromoCode posts the user and game ids to the given url to request a promo code.
     *
     * @return Observable<JsonPromoCode> who's only emission is the promo code response or error.
     */
    @POST
    Observable<JsonPromoCode> getPromoCode(@Url String url, @Body UserIdGameIdReq userIdGameIdReq);

    /**
     * getGames fetches the games and user reward wrapper from the given url.
     *
     * @return Observable<JsonGamesResponse> who's only emission is the games response or error.
     */
    @GET
    Observable<JsonGamesResponse> getGames(@Url String url);
}
