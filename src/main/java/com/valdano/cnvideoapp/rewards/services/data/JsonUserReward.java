/*
 * Parsed alone or nested under the games reply's user key.
 */
package com.valdano.cnvideoapp.rewards.services.data;

import com.squareup.moshi.Json;

/**
 * User reward response representation
 */
public class JsonUserReward {

    /**
     * Not read; the repository uses the requested user id.
     */
    @Json(name = "userid")
    public String userId;

    public int count;

    @Json(name = "countgoal")
    public int countGoal;

    @Json(name = "countupdated")
    public boolean countUpdated;
}
