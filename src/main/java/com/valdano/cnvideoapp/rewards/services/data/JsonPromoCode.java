/*
 * Moshi fills this from the promo code reply.
 */
package com.valdano.cnvideoapp.rewards.services.data;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * Promo code response representation
 */
public class JsonPromoCode {

    /**
     * The repository turns null into an empty string.
     */
    @Json(name = "androidpromocodeurl")
    @Nullable
    public String appUrl;

    @Json(name = "gameid")
    public String gameId;
}
