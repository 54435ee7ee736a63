package com.valdano.cnvideoapp.rewards.services.data.request;

import com.squareup.moshi.Json;

/**
 * Request object that will be turned into JSON to send for a user reward lookup.
 */
public class UserIdReq {

    /**
     * userId property, initialized with constructor, annotated for json conversion
     */
    @Json(name = "userid")
    String userId;

    /**
     * Constructor
     *
     * @param userId User Id String
     */
    public UserIdReq(final String userId) {
        // Serialized as {"userid": ...}. A null id would be left out of the body.
        this.userId = userId;
    }
}
