/*
 * Wraps the game list and the user's reward counts from one games request.
 */
package com.valdano.cnvideoapp.rewards.services.data;

import com.squareup.moshi.Json;

import java.util.List;

public class JsonGamesResponse {

    @Json(name = "game")
    public List<JsonGame> games;

    @Json(name = "user")
    public JsonUserReward reward;
}
