/*
 * Moshi fills one game entry from the games reply, and the repository copies each field into a
 * Game.
 */
package com.valdano.cnvideoapp.rewards.services.data;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

public class JsonGame {

    @Json(name = "gameid")
    public String gameId;

    @Json(name = "androidicon")
    public String androidIcon;

    public String title;

    /**
     * May be absent; the repository replaces null with an empty string.
     */
    @Json(name = "androidpromocodeurl")
    @Nullable
    public String promocodeUrl;

    @Json(name = "google_direct_link")
    public String appStoreUrl;

    @Json(name = "active")
    public boolean isActive;

    @Json(name = "claimed")
    public boolean isClaimed;

    @Json(name = "buttonenabled")
    public boolean isButtonEnabled;

    @Json(name = "month")
    public String month;

    @Json(name = "buttontext")
    public String buttonText;

    /**
     * Used as the Game's subtext when set; otherwise availableText is used, else empty.
     */
    @Json(name = "expirestext")
    public String expiresText;

    @Json(name = "availabletext")
    public String availableText;
}
