package com.valdano.cnvideoapp.rewards.services.data.request;

import com.squareup.moshi.Json;

/**
 * Request object that will be turned into JSON to send for a promo code.
 */
public class UserIdGameIdReq {

    /**
     * userId property, initialized with constructor, annotated for json conversion
     */
    @Json(name = "userid")
    String userId;

    /**
     * gameId property, initialized with constructor, annotated for json conversion
     */
    @Json(name = "gameid")
    String gameId;

    /**
     * Constructor
     *
     * @param userId User Id String
     * @param gameId Game Id String
     */
    public UserIdGameIdReq(final String userId, final String gameId) {
        // Values are stored as given. Moshi writes them under "userid" and "gameid" and by default
        // leaves null fields out.
        this.userId = userId;
        this.gameId = gameId;
    }
}
